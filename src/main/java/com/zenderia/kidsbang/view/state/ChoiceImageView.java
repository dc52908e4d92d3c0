/*
 * A tick icon that shows indicator_green when unchecked and indicator_green_selected when checked,
 * starting unchecked. get and set expose the base class's protected state.
 */
package com.zenderia.kidsbang.view.state;

import android.content.Context;
import android.util.AttributeSet;

import com.zenderia.kidsbang.R;

/**
 * 选中/未选中的勾选图标
 */
public class ChoiceImageView extends BaseStateImageView {

    public ChoiceImageView(Context context) {
        super(context);
    }

    public ChoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setResource() {
        mResId = new int[] {
                R.drawable.indicator_green, R.drawable.indicator_green_selected
        };
    }

    public boolean get() {
        return getState();
    }

    public void set(boolean checked) {
        setState(checked);
    }
}
