/*
 * Base for classes that drive a view hierarchy from code. It keeps the context, the root view and
 * the shared font, and wraps view lookup, activity launching and toasts in null checks. Subclasses
 * call init from their own constructor after super, once these fields are set.
 */
package com.zenderia.kidsbang.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenderia.kidsbang.helper.FontHelper;

public abstract class BaseController implements View.OnClickListener {

	
	protected View mView;
	protected Context mContext;
	protected Fragment mFragment;
	protected Typeface mFont;

	public BaseController(Context context,View view) {
		mContext = context;
		mView = view;
		mFont = FontHelper.getInstance().getFont();
	}

	/**
	 * Returns null when there is no root view, not only when the id is missing.
	 */
	public View findViewById(int resId) {
		View view = null;
		if (mView != null) {
			view = mView.findViewById(resId);
		}
		return view;
	}

	protected abstract void init();

	public void startActivity(Intent intent) {
		if (mContext != null && intent != null) {
			mContext.startActivity(intent);
		}
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		// The context must be an Activity here, since only an Activity can receive a result.
		if (mContext != null && intent != null) {
			((Activity) mContext).startActivityForResult(intent, requestCode);
		}
	}

	public void setFragment(Fragment fragment) {
		mFragment = fragment;
	}

	public void showToast(String msg) {
		// An empty or null message shows no toast.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public View getView() {
		return mView;
	}
}
