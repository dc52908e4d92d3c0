/*
 * Drives a confirm panel that shows either a titled message or a progress bar. init looks up the
 * parts, hides the progress bar and starts the whole panel hidden. Callers set the message, switch
 * between progress and result with setProgressBar, and call show or hide on the root.
 */
package com.zenderia.kidsbang.controller;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.FontHelper;

public class ConfirmController extends BaseController {

	private RelativeLayout mLayoutView;
	private TextView mTvConfirm;
	private ProgressBar mProgressBar;
	private TextView mTvTitle;

	public ConfirmController(Context context, View view) {
		super(context, view);
		init();
	}

	@Override
	protected void init() {
		// Making the root clickable lets it take taps on the panel, so they do not reach views
		// behind it.
		mView.setOnClickListener(this);
		mLayoutView = (RelativeLayout) findViewById(R.id.view_result);
		mTvConfirm = (TextView) findViewById(R.id.confirm_text);
		mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.GONE);
		mTvTitle = (TextView)findViewById(R.id.confirm_title);
		// The title uses its own typeface rather than the shared mFont from the base class.
		Typeface font = FontHelper.getInstance().getTypefase(FontHelper.FONT_HAPPY_FOX);
		mTvTitle.setTypeface(font);
		hide();
	}

	@Override
	public void onClick(View v) {
		if (v == mView) {
		}
	}

	public void setMessage(String msg) {
		mTvConfirm.setText(msg);
	}

	public void setProgressBar(boolean isShow){
		// Exactly one of the progress bar and the result layout is visible after this call.
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mLayoutView.setVisibility(isShow ? View.GONE : View.VISIBLE);
	}

	public void show() {
		mView.setVisibility(View.VISIBLE);
	}

	public void hide() {
		mView.setVisibility(View.GONE);
	}
}
