/*
 * Shows a caller-supplied list of views stacked in a transparent drop-down popup that opens or
 * closes from one anchor view.
 */
package com.zenderia.kidsbang.view.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;

import java.util.List;

public class AccountSwitchPopupWindow extends PopupWindow {
	
	private Context context;
	private LinearLayout root;

	public AccountSwitchPopupWindow(Context context, List<View> viewList) {
		super();
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		root = (LinearLayout) inflater.inflate(
				R.layout.popup_window_switch_account, null);
		// Each view must not already have a parent, or addView throws.
		for (int i = 0; i < viewList.size(); i++) {
			root.addView(viewList.get(i));
		}
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
		setContentView(root);
		setFocusable(true);
		// Focusable together with outside-touchable lets a tap outside or Back close the popup.
		setOutsideTouchable(true);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		update();
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
	}

	public void show(View view) {
		if (!isShowing()) {
			// Places the popup 26 pixels left of the anchor's left edge, with no vertical offset.
			showAsDropDown(view,-26,0);
		} else {
			close();
		}
	}

	private void close() {
		if (isShowing()) {
			dismiss();
		}
	}
}
