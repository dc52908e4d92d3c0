package com.zenderia.kidsbang.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.zenderia.kidsbang.R;

/**
 * 排序指示图标
 */
public class UpDownImageView extends BaseStateImageView {

    private int mWeightValue = 0;

    public UpDownImageView(Context context) {
        super(context);
    }

    public UpDownImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpDownImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * The weight should be a bit mask so that toggling it leaves the other views' bits in
     * totalWeight unchanged.
     */
    public void setWeightValue(int weightValue) {
        mWeightValue = weightValue;
    }

    // totalWeight是权重值，根据当前状态清除或加上本视图的权重位
    public int getWeightValue(int totalWeight) {
        int value = 0;
        if (getState()) {
            // When the state is true this view's bits are cleared from totalWeight, e.g.
            // totalWeight 6 with weight 2 gives 6 & ~2 = 4.
            value = totalWeight & (~mWeightValue);
        } else {
            // When the state is false the bits are set instead, e.g. totalWeight 4 with weight 2
            // gives 4 | 2 = 6.
            value = totalWeight | mWeightValue;
        }
        Log.e("UpDownImageView", "value=" + value);

        return value;
    }

    @Override
    protected void setResource() {
        // Index 0 is shown when the state is false and index 1 when it is true, which matches the
        // order BaseStateTextView reads.
        mResId = new int[] {
                R.drawable.arrow_up, R.drawable.arrow_down_orange
        };
    }

    public boolean get() {
        return getState();
    }

    public void set(boolean upDown) {
        setState(upDown);
    }

}
