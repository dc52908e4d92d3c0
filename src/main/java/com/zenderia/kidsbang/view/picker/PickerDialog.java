/*
 * Wraps an Android Dialog that uses the two-button area layout and offers chained setters for its
 * title, buttons and lifecycle hooks. Subclasses such as PickerArea reach the inflated views
 * through the protected dialog field. Each button wrapper dismisses the dialog before it runs the
 * caller's click listener. show, dismiss and cancel swallow any exception the Dialog throws.
 */
package com.zenderia.kidsbang.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;

public class PickerDialog {

    public static String TAG = "PicerDialog";
    
    protected Dialog dialog = null;
    private final Context context;
    /**
     * Optional hooks fired from the dialog's onStop and onKeyDown; null means none.
     */
    private OnCustomDialogListener mListener;

    private int layout;
    
    public PickerDialog(Context context) {
        this.context = context;
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // Anonymous subclass, so lifecycle and key events can be forwarded to mListener.
        dialog = new Dialog(context, R.style.DialogTheme) {
            @Override
            protected void onStop() {
                super.onStop();
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
            
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                if (mListener != null) {
                    mListener.onKeyDown();
                }
                // The hook only observes; returning the default result keeps normal key handling,
                // so Back still closes the dialog.
                return super.onKeyDown(keyCode, event);
            };
        };
        layout = R.layout.dialog_area_two_btn;
        
        // The content view is set here, so subclass constructors can find views right after super
        // returns.
        dialog.setContentView(layout);
    }
    
    public PickerDialog setMessage(String msg) {
        // The layout must contain dialog_title; otherwise findViewById returns null and setText
        // throws.
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setText(msg);
        
        return this;
    }
    
    public PickerDialog setButton(final String btn1Str, final View.OnClickListener btn1OnClickListener, final String btn2Str, final View.OnClickListener btn2OnClickListener) {
        // The first text and listener go to dialog_btn1, the second pair to dialog_btn2.
        setButton(btn1Str, btn1OnClickListener);
        
        TextView btn2 = (TextView) dialog.findViewById(R.id.dialog_btn2);
        btn2.setText(btn2Str);
        btn2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's listener runs with the dialog already
                // closing.
                dialog.dismiss();
                if (btn2OnClickListener != null)
                    btn2OnClickListener.onClick(v);
            }
        });
        
        return this;
    }
    
    public PickerDialog setButton(final String btnStr, final View.OnClickListener btnOnClickListener) {
        
        TextView btn1 = (TextView) dialog.findViewById(R.id.dialog_btn1);
        btn1.setText(btnStr);
        btn1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnOnClickListener != null)
                    btnOnClickListener.onClick(v);
            }
        });
        
        return this;
    }

    public PickerDialog setOnCustomDialogListener(OnCustomDialogListener listener) {
        mListener = listener;
        
        return this;
    }

    /**
     * Inner rather than static, so each instance needs an enclosing PickerDialog; both hooks do
     * nothing unless overridden.
     */
    public abstract class OnCustomDialogListener {
        public void onKeyDown() {
            ;
        }

        public void onFinish() {
            ;
        }
    }

    public PickerDialog show() {
        // Exceptions, for example from showing over a finished activity, are swallowed, so a
        // failed show is silent.
        try {
            dialog.show();
        } catch (Exception e) {
        }
        
        return this;
    }

    public void dismiss() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void cancel() {
        try {
            dialog.cancel();
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
    
    protected View findViewById(int resId) {
        // Returns null rather than throwing if the dialog was never created.
        return dialog == null ? null : dialog.findViewById(resId);
    }
}
