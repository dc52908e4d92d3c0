/*
 * ScrollView that reports each change of vertical scroll position to one optional listener, as the
 * difference from the previous offset.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把每次滚动的纵向距离告诉监听者的ScrollView
 */
public class StretchScrollView extends ScrollView {

    private IScrollingListener mIScrollingListener;

    public StretchScrollView(Context context) {
        super(context);
    }

    public StretchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns reporting off.
     */
    public void setIScrollingListener(IScrollingListener listener) {
        mIScrollingListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 向下滚动内容(手指上滑)时deltaY为正
        if (mIScrollingListener != null) {
            // For example, scrolling from 120 to 150 reports 30, and back to 100 reports -50;
            // horizontal changes are ignored.
            mIScrollingListener.onScrolling(t - oldt);
        }
    }

    public interface IScrollingListener {
        void onScrolling(int deltaY);
    }
}
