/*
 * A LinearLayout that treats its first two children as a top and a bottom view and hides or shows
 * the top view according to the direction of a vertical drag. onInterceptTouchEvent tracks the
 * finger's y between moves. A move of more than 20 px upward while the top view is shown sets
 * isInter and takes over the gesture; a move of more than 20 px downward while it is hidden clears
 * it and takes over. Taken-over events reach dealOnToucheEvent, which applies the visibility on
 * the next move. Both handlers share y and mIsStart, so the delta stays continuous across the
 * handover.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 上下滑动时隐藏或显示顶部视图的布局
 */
public class PartHideSlidingView extends LinearLayout {

    private Scroller mScroller;
    /** 顶部视图 */
    private View mTopView;
    /** 子视图 */
    private View mBottomView;
    /** 子视图初始位置 */
    private final Rect mTopRect = new Rect();
    /**
     * Both rects are filled only while empty, so they keep the children's layout bounds from the
     * first handled move and are never refreshed.
     */
    private final Rect mBottomRect = new Rect();
    /** 标示是否已发起了滚动 */
    private boolean mIsStart = false;
    /** 是否隐藏 */
    private boolean isInter = false;
    private boolean isFinish = false;

    /**
     * Only the XML constructor exists, so the view is expected to be inflated from a layout.
     */
    public PartHideSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        // With fewer than two children both views stay null, and onTouchEvent falls back to plain
        // LinearLayout handling.
        if(getChildCount() > 1) {
            //上
            mTopView = getChildAt(0);
            //下
            mBottomView = getChildAt(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((mTopView == null) || (mBottomView == null)) {
            return super.onTouchEvent(event);
        }

        // Reached once onInterceptTouchEvent has returned true, or when no child consumed the
        // event.
        return dealOnToucheEvent(event);
    }

    TranslateAnimation animation;


    //移动视图
    private boolean dealOnToucheEvent(MotionEvent event) {
        float moveY;
        // Down, up and move are consumed; any other action, such as cancel, returns false.
        boolean isDeal = true;    //确定消息是否需要处理

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY_new = event.getY();
                // Delta is previous y minus current y, so an upward drag is positive: with y 300
                // and a new y of 270 it is 30, and it is forced to 0 on the first move.
                moveY = y;
                moveY = moveY - moveY_new;
                if (!mIsStart) {
                    moveY = 0;
                }
                // Updated here as well as in onInterceptTouchEvent, so the next move measures from
                // this point whichever handler sees it.
                y = moveY_new;

                if (mTopRect.isEmpty()) {
                    mTopRect.set(mTopView.getLeft(), mTopView.getTop(), mTopView.getRight(), mTopView.getBottom());
                }
                if (mBottomRect.isEmpty()) {
                    mBottomRect.set(mBottomView.getLeft(), mBottomView.getTop(), mBottomView.getRight(), mBottomView.getBottom());
                }

                // The hide or show decision was made at interception; this step only applies it,
                // so the top view changes on the move after the threshold is crossed.
                if (isInter) {
                    mTopView.setVisibility(View.GONE);
                } else {
                    mTopView.setVisibility(View.VISIBLE);
                }

                mIsStart = true;

                break;
            default:
                isDeal = false;
                break;
        }

        return isDeal;
    }

    //判断是否需要移动子视图
    private boolean isNeedMove() {
        // True when the top view has moved above its recorded top but its bottom is still below
        // that line, so it is partly off its starting position.
        return (mTopView.getTop() < mTopRect.top) && (mTopView.getBottom() > mTopRect.top);
    }

    // 滑动用参数
    private float y;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { //实现该方法，则子组件没机会调用该方法
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts afresh; its first move has no earlier y of its own.
                mIsStart = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY;
                float moveY_new = ev.getY();
                // The int cast truncates, so a 20.9 px step counts as 20 and does not pass the
                // threshold; with y 400 and a new y of 375, moveY is 25.
                moveY = (int) (y - moveY_new);
                if (!mIsStart) {
                    moveY = 0;
                }
                y = moveY_new;
                Log.e("", "............" + moveY);

                // 上滑超过阈值时隐藏顶部视图，下滑超过阈值时恢复
                if (!isInter && moveY > 20) {
                    isInter = true;
                    // A nonzero delta is only possible once mIsStart is true, so returning before
                    // it is set loses nothing; the rest of the gesture goes to onTouchEvent.
                    return true;
                }
                if (isInter && moveY < -20) {
                    isInter = false;
                    return true;
                }

                mIsStart = true;

                break;
        }
        // Below the threshold, interception is left to LinearLayout, so children keep receiving
        // the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    private void startTransAnim() {
        // Moves the view down by its bottom minus 200: a bottom of 500 gives a 300 px shift over 3
        // seconds, and the view stays there and becomes GONE at the end.
        animation = new TranslateAnimation(0, 0, 0, mTopView.getBottom() - 200);
        animation.setDuration(3000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTopView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
