/*
 * Dialog built from one layout whose message and buttons are made visible as callers fill them in.
 * The constructor acts only on type 1: it shows the progress spinner and stops outside touches
 * from dismissing the dialog. Any other type value gets the same layout unchanged.
 */
package com.zenderia.kidsbang.mylibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenderia.kidsbang.R;

/**
 * 通用对话框。type：1 加载中（转圈，点外面不消失）；2、3 消息 + 一个按钮；5 消息 + 两个按钮。
 * 按钮的监听器自己负责 dismiss()。
 */
public class CustomDialog extends Dialog {

	private TextView mTvMessage;
	private Button mBtnLeft;
	private Button mBtnRight;

	public CustomDialog(Context context, int type) {
		super(context, R.style.DialogTheme);
		setContentView(R.layout.dialog_custom);
		mTvMessage = (TextView) findViewById(R.id.tv_message);
		mBtnLeft = (Button) findViewById(R.id.btn_left);
		mBtnRight = (Button) findViewById(R.id.btn_right);
		// Any type other than 1 leaves the spinner as the layout defines it.
		if (type == 1) {
			findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
			setCanceledOnTouchOutside(false);
		}
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
		mTvMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * Single-button form: the left button carries the action, and the right one is hidden.
	 */
	public void setButton(String text, View.OnClickListener listener) {
		bind(mBtnLeft, text, listener);
		mBtnRight.setVisibility(View.GONE);
	}

	public void setButton(String leftText, View.OnClickListener left, String rightText,
			View.OnClickListener right) {
		bind(mBtnLeft, leftText, left);
		bind(mBtnRight, rightText, right);
	}

	/**
	 * Visibility is set here, so a button appears only once it has been given text and a listener.
	 */
	private void bind(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
