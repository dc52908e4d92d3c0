/*
 * Shared base for the app's screens. onCreate runs a fixed template: it hides the navigation bar,
 * stores the context and saved state, calls setLayout, applies the system bar, notifies the push
 * agent of app start, then calls setNavigationBar and initViews in that order. Because of this
 * order, subclasses can look up views in their headers and bodies once the layout exists. It also
 * hides the soft keyboard on each touch-down and adds slide animations to startActivity(Intent)
 * and finish. It throttles toasts and reports page start/end and resume/pause to the analytics
 * agent under the subclass tag.
 */
package com.zenderia.kidsbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public final static String INTENT_KEY_SEARCH = "intent_key_search";

    public abstract void setLayout();

    public abstract void initViews();

    public abstract void setNavigationBar();

    protected Context mContext;

    /**
     * Page number for paged requests. It starts at 1, and subclasses increment it after each
     * non-empty page they append.
     */
    protected int mPage = 1;

    protected Bundle mSavedInstanceState;
    /**
     * Loading overlay. Subclasses create it in initViews, so it is null before then and in screens
     * that never build one.
     */
    protected ConfirmController mLoadingController;

    protected View mView;

    /**
     * True while a toast is on cooldown; showToast clears it 1500 ms after setting it.
     */
    boolean mIsShow = false;

    /**
     * Page name for analytics. Returning null skips the page start/end calls, but resume/pause are
     * still reported.
     */
    protected abstract String getTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("", "onCreate");
        AppUtils.hideNavigationBar(this);
        mContext = this;
        mSavedInstanceState = savedInstanceState;
        // setLayout must run before setNavigationBar and initViews, because both look up views in
        // the content it sets.
        setLayout();
        KidsBangApplication.getInstance().initSystemBar(this);

        PushAgent.getInstance(this).onAppStart();
        setNavigationBar();
        initViews();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the keyboard for the focused view. The event is still passed
        // on to super, so taps reach their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (getCurrentFocus() != null) {
                CloseSoftInput(getCurrentFocus());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void CloseSoftInput(View v) {
        // A view with no window token is not attached, so there is no keyboard window to hide.
        if (v != null && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The override is applied right after the start, so the new screen slides in from the
        // right; finish plays the mirror animation.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    @Override
    public void onClick(View v) {

    }

    public void showToast(String content) {
        // Ignores calls made within 1500 ms of the last accepted one. For example, two calls 1 s
        // apart show a single toast. Empty content shows nothing but still starts the cooldown.
        if (!mIsShow) {
            mIsShow = true;
            if (!StringUtil.isEmpty(content)) {
                Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            }
            // The Handler binds to the calling thread's looper, so this must be called on a thread
            // with a looper, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsShow = false;
                }
            }, 1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String tag = getTag();
        if (tag != null) {
            MobclickAgent.onPageStart(tag);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String tag = getTag();
        if (tag != null) {
            MobclickAgent.onPageEnd(tag);
        }
        MobclickAgent.onPause(this);
    }
}
