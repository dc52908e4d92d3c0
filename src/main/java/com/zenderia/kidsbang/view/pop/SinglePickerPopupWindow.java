/*
 * Shows a centered popup with a single-column picker over a list of strings and hands the chosen
 * string to a listener when Done is tapped. Construction inflates the layout, configures the
 * window and fills the picker, preselecting row 0, while the picker's select callback keeps the
 * current string in mText. While shown, the activity window is dimmed to 0.6 alpha, and both
 * close() and any other dismissal restore it to 1.0.
 */
package com.zenderia.kidsbang.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.view.picker.PickerView;

import java.util.List;

public class SinglePickerPopupWindow extends PopupWindow {

	private Activity mActivity;
	private List<String> mData;
	private View mView;
	private OnPickerListener mListener;

	/**
	 * Updated only through the picker's select callback, which the preselection of row 0 fires
	 * too, so it stays null only when there are no rows.
	 */
	private String mText;

	public SinglePickerPopupWindow(Activity activity, List<String> data) {
		mActivity = activity;
		mData = data;
		mView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_single_picker, null);
		init();
	}

	private void init() {
		setContentView(mView);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		update();
		setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.transparent)));
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				recoverAlpha();
			}
		});
		initViews();
	}

	private void initViews() {
		if (null != mView) {
			PickerView pickerView = (PickerView) mView.findViewById(R.id.pv_single_picker);
			pickerView.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					mText = text;
				}
			});
			pickerView.setData(mData);
			pickerView.setSelected(0);

			mView.findViewById(R.id.tv_done).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener the tap still closes the popup; the listener can be
					// attached any time before Done because it is read only here.
					if (null != mListener) {
						mListener.onPicker(mText);
					}
					close();
				}
			});
		}
	}

	/**
	 * A call while the popup is already showing closes it rather than showing it again.
	 */
	public void show() {
		if (!isShowing()) {
			showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			LayoutParams params = mActivity.getWindow().getAttributes();
			params.alpha = 0.6f;
			mActivity.getWindow().setAttributes(params);
		} else {
			this.close();
		}
	}

	private void close() {
		if (isShowing()) {
			dismiss();
			recoverAlpha();
		}
	}

	private void recoverAlpha() {
		LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 1.0f;
		mActivity.getWindow().setAttributes(params);
	}

	/**
	 * Returns this so the listener can be chained onto the constructor call.
	 */
	public SinglePickerPopupWindow setOnPickerListener(OnPickerListener listener) {
		mListener = listener;
		return this;
	}

	public interface OnPickerListener {

		public void onPicker(String text);
	}
}
