/*
 * Binds a new phone number to the logged-in account in two steps: request a verification code for
 * the typed number, then send the number and code together with any earlier code from the intent.
 * The change-phone layout is reused with the old-number row hidden. A 60-second timer blocks
 * repeat code requests and is cancelled on destroy. On a successful bind, the cached user's
 * telephone is updated and the screen closes, so the caller's next resume shows the new number.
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
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserBindPhoneTask;

public class UserBindPhoneActivity extends BaseActivity {
    private final String TAG = UserBindPhoneActivity.class.getSimpleName();
    private CommonHeaderController mCommonHeaderController;
    //新手机号码
    private EditText mEtPhoneNew;
    //新手机验证码
    private EditText mEtVerifyCode;
    //新手机获取验证码
    private View mVerifyView;
    //获取验证码按钮文字
    private TextView mTvGetVerifyCode;
    //原验证码
    private String mVerifyCodeOld;
    //重发倒计时
    private CountDownTimer mTimer;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_change_phone);
        Intent intent = getIntent();
        if (intent != null) {
            // Read from the "vcode" extra. The account security screen starts this activity
            // without that extra, so from there the value is null and is passed to the bind
            // request as is.
            mVerifyCodeOld = intent.getStringExtra("vcode");
        }
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonHeaderController.setTitle("更换号码");
    }

    @Override
    public void initViews() {
        //隐藏旧手机
        findViewById(R.id.ll_phone_old).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_type)).setText("手机");
        mEtPhoneNew = (EditText) findViewById(R.id.et_phone_new);
        mEtPhoneNew.setHint("请输入新手机号码");
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        mVerifyView = findViewById(R.id.rl_get_verify_code);
        mVerifyView.setOnClickListener(this);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
        //绑定
        findViewById(R.id.rl_confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_job_done)).setText("绑 定");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_get_verify_code:
                getVerifyCode();
                break;
            case R.id.rl_confirm:
                bind();
                break;
        }
    }

    private void getVerifyCode() {
        String telephone = mEtPhoneNew.getText().toString().trim();
        // A code is requested only when StringUtil accepts the number. On success, the response
        // data is written into the code field, so the user does not have to type it.
        if (StringUtil.isPhoneNumber(telephone)) {
            GetVcodeTask task = new GetVcodeTask(mContext, telephone, "bind", new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    showToast(result.getMessage());
                    if (result.getStatus()) {
                        mEtVerifyCode.setText(result.getData());
                    }
                }
            });
            task.start();
            // The countdown starts as soon as the request is sent, whatever its outcome, so a
            // failed request still locks the button for a minute.
            reSendVcode();
        } else {
            showToast("请正确填写手机号...");
        }
    }

    public void reSendVcode() {
        mVerifyView.setEnabled(false);
        // Counts down 60 seconds with a tick each second. The label shows whole seconds left by
        // integer division, so 42500 ms reads 重发(42). The row stays disabled until onFinish, which
        // prevents a second timer from starting while one is running.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetVerifyCode.setText("重发(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mVerifyView.setEnabled(true);
                mTvGetVerifyCode.setText("获取");
            }
        };
        mTimer.start();
    }

    private void bind() {
        final String telephone = mEtPhoneNew.getText().toString().trim();
        if (StringUtil.isPhoneNumber(telephone)) {
            String verifyCode = mEtVerifyCode.getText().toString().trim();
            if (StringUtil.isEmpty(verifyCode)) {
                showToast("请输入验证码");
            } else {
                // Sends the user id as a string, the earlier code (possibly null), the new number
                // and the typed code. The number is captured as final so bindDeal can store
                // exactly what was sent.
                UserBindPhoneTask task = new UserBindPhoneTask(mContext, "" + LoginHelper.getInstance().getUserInfo().getId(), mVerifyCodeOld, telephone, verifyCode, new HttpSuccessListener() {
                    @Override
                    public void finish(HttpTaskResult result) {
                        bindDeal(result.getStatus(), result.getMessage(), telephone);
                    }
                });
                task.setCustomDialog();
                task.start();
            }
        } else {
            showToast("请正确填写手机号...");
        }
    }

    /**
     * On success, OK stores the new number on the cached user and closes the screen. On failure,
     * OK only closes the dialog, so the user can correct the input and try again. An empty message
     * falls back to the network-failure text.
     */
    private void bindDeal(final boolean result, String msg, final String phone) {
        final CustomDialog dialog = new CustomDialog(mContext, 3);
        dialog.setMessage(StringUtil.isEmpty(msg) ? "网络连接失败" : msg);
        dialog.setButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result) {
                    UserModel userModel = LoginHelper.getInstance().getUserInfo();
                    userModel.setTelephone(phone);
                    LoginHelper.getInstance().setUserInfo(userModel);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating views of a destroyed activity. mTimer is
        // still null if no code was ever requested.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
