/*
 * Shows one of two images, chosen by a boolean state. Each constructor calls the subclass's
 * setResource to fill mResId and then shows the image for the current state, and setState stores
 * the new state and swaps the image.
 */
package com.zenderia.kidsbang.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 状态改变的ImageView基类
 */
public abstract class BaseStateImageView extends ImageView {

    private boolean mState = false;

    // [0]为状态false时的图片, [1]为状态true时的图片
    protected int[] mResId = null;

    public BaseStateImageView(Context context) {
        super(context);
        // setResource runs before the subclass's own field initializers, so it must build mResId
        // without using subclass fields. If mResId is left null, init throws NullPointerException.
        setResource();
        init();
    }

    public BaseStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setResource();
        init();
    }

    public BaseStateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setResource();
        init();
    }

    private void init() {
        setImageResource(mState ? mResId[1] : mResId[0]);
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
