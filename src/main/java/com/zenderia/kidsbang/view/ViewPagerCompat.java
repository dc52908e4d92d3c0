/*
 * ViewPager subclass that only forwards the constructors. It declares a listener interface that
 * extends ViewPager.OnPageChangeListener and adds no methods.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 项目里使用的ViewPager
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面切换监听, 交给ViewPager.setOnPageChangeListener
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
