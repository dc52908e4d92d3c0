/*
 * Thin subclass of NoScrollBarListView that only forwards the two standard view constructors and
 * adds no behavior of its own.
 */
package com.zenderia.kidsbang.mylibrary.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenderia.kidsbang.view.adapterview.NoScrollBarListView;

/**
 * 展开全部行的 ListView，可放在 ScrollView 里
 */
public class CusListView extends NoScrollBarListView {

	public CusListView(Context context) {
		super(context);
	}

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
