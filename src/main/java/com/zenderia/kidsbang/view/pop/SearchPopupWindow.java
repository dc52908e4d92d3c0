/*
 * Drop-down menu with two choices, course search and institution search, reported to an
 * OnSelectedListener as an int type. show opens the popup under an anchor view, or closes it if
 * already open. Every click routed here closes the popup after notifying the listener.
 */
package com.zenderia.kidsbang.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;

public class SearchPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mView;
    private Activity mContext;
    private OnSelectedListener mOnSelectedListener;

    public SearchPopupWindow(Activity context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mView = inflater.inflate(R.layout.popup_window_search, null);
        init();
    }
    
    private void init() {
        mView.findViewById(R.id.tv_search_course).setOnClickListener(this);
        mView.findViewById(R.id.tv_search_institution).setOnClickListener(this);
    
        setContentView(mView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Gives the popup a non-null background, which PopupWindow needs on older platform
        // versions to close on an outside touch or Back.
        setBackgroundDrawable(new BitmapDrawable());
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Course maps to 1 and institution to 2; callers must read these values.
        case R.id.tv_search_course:
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(1);
            }
            break;
        case R.id.tv_search_institution:
            if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelected(2);
            }
            break;
        default:
            break;
        }
        
        // Runs for every click, even one from an unknown id.
        close();
    }
    
    
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }
    
    public void show(View view) {
        if (!isShowing()) {
            // Drops 10 pixels below the anchor, aligned to its left edge.
            showAsDropDown(view, 0, 10);
        } else {
            close();
        }
    }
    
    private void close() {
        if (isShowing()) {
            dismiss();
        }
    }
    
    /**
     * type is 1 for course search and 2 for institution search.
     */
    public interface OnSelectedListener {
        public void onSelected(int type);
    }
    
}
