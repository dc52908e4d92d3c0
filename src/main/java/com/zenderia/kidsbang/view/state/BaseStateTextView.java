/*
 * Shows a left compound drawable that switches between two resources according to a boolean state.
 * Each constructor calls the subclass's setResource to fill mResId before init draws the icon, and
 * setState redraws it on every change.
 */
package com.zenderia.kidsbang.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 状态改变的TextView基类
 */
public abstract class BaseStateTextView extends TextView {

    private boolean mState = false;

    /**
     * Must hold at least two entries: index 0 is drawn when the state is false and index 1 when it
     * is true.
     */
    protected int[] mResId = null;

    public BaseStateTextView(Context context) {
        super(context);
        setResource();
        init();
    }

    public BaseStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setResource();
        init();
    }

    public BaseStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setResource();
        init();
    }

    /**
     * Runs from inside the base constructor, so setResource must not depend on fields the subclass
     * initialises itself.
     */
    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mState ? mResId[1]
                : mResId[0]), null, null, null);
    }

    protected abstract void setResource();

    protected void setState(boolean state) {
        mState = state;
        init();
    }

    protected boolean getState() {
        return mState;
    }
}
