/*
 * A ListView that registers itself as its own scroll listener and passes every event on to the
 * listener given to setOnScrollListener. For pull-to-refresh, onTouchEvent grows a header text by
 * half the finger's travel while the list is at the top. Releasing beyond mTextHeight pins the
 * header at that height and calls onRefresh, and the header stays pinned until stopRefresh
 * collapses it. For load-more, a footer click or a scroll that comes to rest with the last
 * position visible calls onLoadMore. The mPullRefreshing and mPullLoading flags block repeat
 * triggers until the matching stop call.
 */
package com.zenderia.kidsbang.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新, 底部"查看更多"加载的ListView.
 * 刷新头只在setPullRefreshEnable(true)时加入, 所以addHeader加入的视图在它之后;
 * 点击底部或滚动停在最后一项时加载更多, 加载中不会重复触发.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListViewListener;
    /**
     * The caller's listener. The list's real scroll listener is always this object.
     */
    private OnScrollListener mScrollListener;

    /** 刷新头和底部文字的高度 */
    private final int mTextHeight;
    private TextView mHeaderText;
    private boolean mEnablePullRefresh = false;
    private boolean mPullRefreshing = false;
    private float mLastY = -1;

    private final TextView mFooterText;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This calls super because the override below only stores the caller's listener and would
        // never register this object with the list.
        super.setOnScrollListener(this);
        mTextHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        LinearLayout footerView = new LinearLayout(context);
        mFooterText = newText(context);
        mFooterText.setText("查看更多");
        // The footer text stays hidden until setPullLoadEnable(true). The footer is added as not
        // selectable, so tapping it reaches only the text's click listener.
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footerView.addView(mFooterText);
        addFooterView(footerView, null, false);
    }

    private TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF8A8A8A);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mTextHeight));
        return text;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // The header is created once. Disabling later keeps the header but stops onTouchEvent from
        // handling pulls.
        if (enable && mHeaderText == null) {
            // 刷新头: 文字高度为0, 下拉时增高
            LinearLayout headerView = new LinearLayout(getContext());
            mHeaderText = newText(getContext());
            mHeaderText.setText("下拉刷新");
            // newText set the height to mTextHeight, and this makes the header start collapsed.
            mHeaderText.getLayoutParams().height = 0;
            headerView.addView(mHeaderText);
            addHeaderView(headerView, null, false);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Disabling both hides the footer and makes startLoadMore return early.
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * 在刷新头之后加入头部视图
     */
    public void addHeader(View view) {
        addHeaderView(view);
    }

    public void stopRefresh() {
        // mHeaderText exists whenever this flag is true, because a refresh starts only in
        // onTouchEvent with pull refresh enabled.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderText.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterText.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // The flag is set before the callback, so a listener that calls stopLoadMore synchronously
        // ends the load at once.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterText.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0. requestLayout is what makes the new height take effect.
        mHeaderText.getLayoutParams().height = Math.max(0, height);
        mHeaderText.requestLayout();
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, touches pass straight to the list.
        if (mEnablePullRefresh && !mPullRefreshing) {
            // 按下可能被子项收走, 这时从第一个收到的事件开始计算
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates stay comparable while the header grows and the list
                    // moves under the finger.
                    float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    int height = mHeaderText.getLayoutParams().height;
                    // This acts only at the first position. Once the header is open, upward moves
                    // shrink it; while it is closed, only downward moves open it.
                    if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                        // 下拉时头部增高, 超过文字高度后松手即刷新
                        setHeaderHeight(height + (int) (deltaY / 2));
                        mHeaderText.setText(mHeaderText.getLayoutParams().height > mTextHeight
                                ? "松开刷新" : "下拉刷新");
                        // Keeps the list on its first row so the growing header stays in view.
                        setSelection(0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    // The threshold is strict: a header exactly mTextHeight tall collapses without
                    // refreshing.
                    if (mHeaderText.getLayoutParams().height > mTextHeight) {
                        mPullRefreshing = true;
                        mHeaderText.setText("正在刷新...");
                        setHeaderHeight(mTextHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        // super still receives every event, so ordinary scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener. The list keeps this object as its scroll listener and passes
        // calls on.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停下时最后一项(底部)可见就加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 刷新头高度变化时也会回调onXScrolling
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called from setHeaderHeight on every header height change, including the collapses to 0.
         */
        void onXScrolling(View view);
    }
}
