/*
 * Runs the first step of changing the phone number: the user proves ownership of the current
 * number before a new one is bound. The screen reuses the change-phone layout and relabels it: the
 * "new phone" field becomes the password field and the button reads "解 绑". The current number
 * comes from LoginHelper. A code is requested for it with the "unbind" type, and GetVcodeTask
 * fills the code field on success. verify compares the typed password with the one stored by
 * UserDBManager and then sends UserVerifyPhoneTask. On success it hands the code to
 * UserBindPhoneActivity and closes.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.db.UserDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserVerifyPhoneTask;

/**
 * 更换电话--验证旧手机号.
 */
public class UserVerifyPhoneActivity extends BaseActivity {

    private CommonHeaderController mCommonHeaderController;
    private final String TAG = UserVerifyPhoneActivity.class.getSimpleName();
    private TextView mTvPhoneOld;
    private EditText mEtPassword;
    private EditText mEtVerifyCode;
    private View mVerifyView;
    private TextView mTvGetVerifyCode;
    /**
     * Keeps only the latest resend timer so onDestroy can cancel it. It is null if no code was
     * requested.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_change_phone);
    }

    /**
     * Sets the navigation bar.
     */
    @Override
    public void setNavigationBar() {
        // The header is built from the included top bar view found by id.
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonHeaderController.setTitle("更换号码");
    }

    /**
     * Initializes the views.
     */
    @Override
    public void initViews() {
        mTvPhoneOld = (TextView) findViewById(R.id.tv_phone_old);
        ((TextView) findViewById(R.id.tv_type)).setText("密码");
        // The field with id et_phone_new takes the login password on this screen, which is why its
        // hint is replaced.
        mEtPassword = (EditText) findViewById(R.id.et_phone_new);
        mEtPassword.setHint("请输入登录密码");
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mVerifyView = findViewById(R.id.rl_get_verify_code);
        mVerifyView.setOnClickListener(this);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        findViewById(R.id.rl_confirm).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_job_done)).setText("解 绑");
        // The stored user's number is shown read-only. The code request and verification both use
        // it.
        mTvPhoneOld.setText(LoginHelper.getInstance().getUserInfo().getTelephone());
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_get_verify_code:
                getVerifyCode();
                break;
            case R.id.rl_confirm:
                verify();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // The number is read back from the label, so it must still pass isPhoneNumber before a
        // code is requested.
        String telephone = mTvPhoneOld.getText().toString().trim();
        if (StringUtil.isPhoneNumber(telephone)) {
            GetVcodeTask getVcodeTask = new GetVcodeTask(mContext, telephone, "unbind", new HttpSuccessListener() {

                @Override
                public void finish(HttpTaskResult result) {
                    showToast(result.getMessage());
                    if (result.getStatus()) {
                        // On success the returned data is put straight into the code field.
                        mEtVerifyCode.setText(result.getData());
                    }
                }
            });
            getVcodeTask.start();
            // The 60-second lock starts as soon as the request is launched, even if it later
            // fails.
            reSendVcode();
        } else {
            showToast("请正确填写手机号...");
        }
    }

    /**
     * Disables the request button and counts down 60 s in 1 s ticks. With 12900 ms left the label
     * reads "重发(12)". onFinish restores the button and the "获取" label.
     */
    public void reSendVcode() {
        mVerifyView.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetVerifyCode.setText("重发" + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mVerifyView.setEnabled(true);
                mTvGetVerifyCode.setText("获取");
            }
        };
        mCountDownTimer.start();
    }

    private void verify(){
        UserDBManager dbManager = new UserDBManager();
        // The saved password is looked up locally by the logged-in user's phone number. No network
        // call is made for this check.
        final String password = dbManager.getPassword(LoginHelper.getInstance().getUserInfo().getTelephone());
        String passwordInput = mEtPassword.getText().toString().trim();
        // The input is compared directly with the saved string. When nothing is saved the check is
        // skipped and any input passes. When a password is saved, empty input fails.
        if(!StringUtil.isEmpty(password) && (StringUtil.isEmpty(passwordInput) || !password.equals(passwordInput))){
            showToast("密码错误");
            return;
        }
        final String verifyCode = mEtVerifyCode.getText().toString().trim();
        if(StringUtil.isEmpty(verifyCode)){
            showToast("请输入验证码");
            return;
        }
        // The current number and the typed code go to the server. The password is not sent.
        UserVerifyPhoneTask task = new UserVerifyPhoneTask(mContext, LoginHelper.getInstance().getUserInfo().getTelephone(),
                verifyCode, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                showToast(result.getMessage());
                if (result.getStatus()) {
                    Intent intent = new Intent(mContext,
                            UserBindPhoneActivity.class);
                    // The code is passed to the binding screen under "vcode" so it can be used
                    // there.
                    intent.putExtra("vcode",verifyCode);
                    startActivity(intent);
                    UserVerifyPhoneActivity.this.finish();
                }
            }
        });
        // Called before start so the task is set up to show its dialog during the request.
        task.setCustomDialog();
        task.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
