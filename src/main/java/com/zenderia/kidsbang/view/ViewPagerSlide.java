/*
 * ViewPagerCompat subclass that forwards the two constructors and adds nothing, so it swipes
 * exactly like ViewPager.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可滑动切换页面的ViewPager
 */
public class ViewPagerSlide extends ViewPagerCompat {

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
