/*
 * Same-named subclass of the circular image view in mylibrary that only forwards the two
 * constructors, so it clips and loads exactly as its parent does.
 */
package com.zenderia.kidsbang.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形显示图片的ImageView
 */
public class CircleImageView extends com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
