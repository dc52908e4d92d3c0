/*
 * Centred popup with male and female rows that dims the activity window while open and reports the
 * tapped row's fixed label to an OnGenderListener. Each row gets its own ClickHelper, which
 * carries the label, calls the listener and then closes the popup. Dimming is undone both in close
 * and in the dismiss listener, so an outside tap or Back also restores full opacity.
 */
package com.zenderia.kidsbang.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;

public class GenderPopupWindow extends PopupWindow {
    private Activity mActivity;
    private View mView;

    public interface OnGenderListener {

        void onGender(String gender);

    }
    
    /**
     * Set after construction; a click made before a listener is set only closes the popup.
     */
    private OnGenderListener mListener = null;
    
    public GenderPopupWindow(Activity context) {
        super();
        
        this.mActivity = context;
        LayoutInflater inflater = (LayoutInflater) this.mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mView = inflater.inflate(R.layout.popup_window_gender, null);
        init();
    }
    
    private void init() {
        setContentView(mView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        update();
        setBackgroundDrawable(new ColorDrawable( mActivity.getResources().getColor(
                        R.color.transparent)));
        // Catches dismissals that bypass close, such as an outside tap.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                recoverAlpha();
            }
        });
        
        initViews();
    }

    private void initViews() {
        if (mView != null) {
            // Each row hands its label to its own ClickHelper, so the listener receives the label
            // rather than a view id.
            mView.findViewById(R.id.rl_gender_male).setOnClickListener(new ClickHelper("男"));
            mView.findViewById(R.id.rl_gender_female).setOnClickListener(new ClickHelper("女"));
        }
    }

    private class ClickHelper implements View.OnClickListener {
    	
    	private String mGender;
		
    	public ClickHelper(String gender) {
    		this.mGender = gender;
    	}
		
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onGender(mGender);
			}
			// Closes even when no listener is set.
			close();
		}
	}
    
    public void show() {
        if (!isShowing()) {
            // The activity's window gives the popup its token; the content view has none yet.
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            // 0.6 dims the whole activity window, not only the area behind the popup.
            lp.alpha = 0.6f;
            mActivity.getWindow().setAttributes(lp);
        } else {
            // A second call while open closes the popup, making show a toggle.
            close();
        }
    }
 
    private void close() {
        if (isShowing()) {
            dismiss();
            recoverAlpha();
        }
    }
    
    private void recoverAlpha() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 1f;
        mActivity.getWindow().setAttributes(lp);

    }

	/**
	 * Returns this for chaining.
	 */
	public GenderPopupWindow setOnGenderListener(OnGenderListener listener) {    
        mListener = listener;
        
        return this;
    }
	
}
