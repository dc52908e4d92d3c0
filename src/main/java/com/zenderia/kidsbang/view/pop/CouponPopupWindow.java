/*
 * Centred popup with a code input field that dims the host activity's window while shown and hands
 * the trimmed text to an OnSendListener on send. Opening sets the window alpha to 0.6. Closing by
 * either button, an outside tap or Back restores it to 1, through close or through the dismiss
 * listener.
 */
package com.zenderia.kidsbang.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.utils.DeviceUtils;

public class CouponPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private Activity context;

	private View root;

	private OnSendListener onSendListener;
	
	private EditText et_inputCode;

	public interface OnSendListener {

		void onSend(String inputCode);

	}

	public CouponPopupWindow(Activity context) {
		super();

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		root = inflater.inflate(R.layout.popup_window_coupon, null);
		init();
	}

	private void init() {
	    et_inputCode = (EditText) root.findViewById(R.id.et_inputCode);

		root.findViewById(R.id.tv_cancel).setOnClickListener(this);
		root.findViewById(R.id.tv_send).setOnClickListener(this);

		setContentView(root);
		// Size follows the display in pixels: on a 1080 by 1920 display the popup is 1050 wide and
		// 640 tall.
		setWidth(context.getWindowManager().getDefaultDisplay().getWidth()-30);
		setHeight(context.getWindowManager().getDefaultDisplay().getHeight()/3);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
						R.color.transparent)));
		// Restores the dimming when the popup is dismissed without close, such as by an outside
		// tap.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				recoverAlpha();
			}
		});
	}

	private void recoverAlpha() {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = 1f;
		context.getWindow().setAttributes(lp);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			close();
			break;
		case R.id.tv_send:
            // Trimmed text is passed on as is, even when empty.
            String inputCode = et_inputCode.getText().toString().trim();

            if (onSendListener != null) {
				onSendListener.onSend(inputCode);
			}
			close();
			break;
		default:
			break;
		}
	}

	public void setOnSendListener(OnSendListener onSendListener) {
		this.onSendListener = onSendListener;
	}

	public void show(View view) {
		if (!isShowing()) {
		    // Centred, then moved down by 48 dp converted to pixels.
		    showAtLocation(view, Gravity.CENTER, 0, DeviceUtils.dp2px(48));
			WindowManager.LayoutParams lp = context.getWindow().getAttributes();
			lp.alpha = 0.6f;
			context.getWindow().setAttributes(lp);
		} else {
			// Calling show while visible closes the popup instead, so one button can toggle it.
			close();
		}
	}

	private void close() {
		if (isShowing()) {
			dismiss();
			recoverAlpha();
		}
	}

}
