/*
 * A row of page dots for the guide screens. initPageIndex rebuilds the dots, and changePageIndex
 * swaps images so that only the dot at the given index looks selected.
 */
package com.zenderia.kidsbang.activity.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenderia.kidsbang.R;

/**
 * 引导页的页码圆点
 */
public class NavigatePageIndex extends LinearLayout {

    public NavigatePageIndex(Context context) {
        super(context);
    }

    public NavigatePageIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 生成count个圆点, 第一个为选中
     */
    public void initPageIndex(int count) {
        // Old dots are cleared first, so a second call with a new count replaces the dots instead
        // of appending.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // Padding is given in pixels, not dp.
            dot.setPadding(12, 12, 12, 12);
            addView(dot);
        }
        changePageIndex(0);
    }

    public void changePageIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.indicator_selected
                    : R.drawable.indicator);
        }
    }
}
