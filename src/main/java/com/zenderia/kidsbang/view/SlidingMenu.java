/*
 * Horizontal scroll row that reveals a delete area on swipe. onMeasure stretches the content to
 * the view's width, and onTouchEvent snaps the scroll fully open or closed when the finger lifts.
 * The single child must be a ViewGroup holding at least two children, content first and then the
 * delete area, for the casts and lookups to work.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 左滑显示删除区的行: 唯一的子视图是横向布局[内容, 删除区], 内容宽度等于本视图宽度
 */
public class SlidingMenu extends HorizontalScrollView {

    public SlidingMenu(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The content width is set from the width spec before the normal measure, so the content fills
     * the visible area and the delete area starts just off-screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ((ViewGroup) getChildAt(0)).getChildAt(0).getLayoutParams().width = MeasureSpec
                .getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroll view handles the event first, so getScrollX reflects the final drag position.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 松手时滑过删除区一半就打开, 否则收回
            int menuWidth = ((ViewGroup) getChildAt(0)).getChildAt(1).getWidth();
            // For example, with a delete area 160 px wide, a scroll of 81 opens to 160, while 80
            // snaps back to 0.
            if (getScrollX() > menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
            } else {
                smoothScrollTo(0, 0);
            }
        }
        return handled;
    }

    /**
     * Scrolls back to the content with animation, hiding the delete area.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }
}
