/*
 * Runs the sign-up screen: the user picks an avatar, enters a nickname, phone number, password and
 * SMS code, then submits everything to the server. Picking the avatar goes through
 * MediaController, whose listener keeps a preview and an encoded copy in mAvatarStr.
 * onActivityResult must pass results on to that controller, or the listener is never reached.
 * Requesting a code starts GetVcodeTask and a 60-second countdown that locks the request button,
 * and onDestroy cancels that timer. registerDone checks the fields in order and sends
 * UserRegisterTask. A reply with a positive user id is stored through LoginHelper and leads on to
 * UserCreateChildActivity.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.user.MediaController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserRegisterTask;

public class UserRegisterActivity extends BaseActivity {

    private final String TAG = "UserRegisterActivity";
    private CommonHeaderController mCommonHeaderController = null;
    private CircleImageView mCivAvatar;
	private  MediaController mMediaController;
	private EditText mEtUserName;
	private EditText mEtPhone;
	private EditText mEtPassword;
	private EditText mEtVerifyCode;
    private View mVerifyView;
	private TextView mTvVcode;
	/**
	 * Encoded avatar data built from the chosen file. It stays null until a picture is picked, and
	 * registerDone refuses to submit while it is empty.
	 */
	private String mAvatarStr;
	/**
	 * Keeps only the latest resend timer so onDestroy can cancel it. It is null if no code was
	 * ever requested.
	 */
	private CountDownTimer mCountDownTimer;
    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_register);
        mView = findViewById(R.id.parent);
        mContext = UserRegisterActivity.this;
    }

    /*
     * 导航条
     */
    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(
                mContext, mView);
        mCommonHeaderController.setTitle("注册");
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        mCivAvatar = (CircleImageView) this.findViewById(R.id.civ_user_avatar);
        // Avatar taps reach onClick, which opens the media dialog.
        mCivAvatar.setOnClickListener(this);
        mMediaController = new MediaController(mContext, mView);
        mMediaController.setPhotoZoom(120, 120);
        mMediaController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {
            @Override
            public void onFileSelected(String path, String filetype) {
                // Only a non-empty path replaces the preview and encoded data. An empty result
                // keeps any earlier choice.
                if (!StringUtil.isEmpty(path)) {
                    mCivAvatar.loadImageFromURL(path);
                    mAvatarStr = Base64Utils.getUploadFileData(path, filetype);
                }
            }
        });

        mEtUserName = (EditText) findViewById(R.id.et_user_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mVerifyView = findViewById(R.id.rl_get_verify_code);
        mVerifyView.setOnClickListener(this);
        mTvVcode = (TextView) findViewById(R.id.tv_get_verify_code);

        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);
        findViewById(R.id.tv_register_done).setOnClickListener(this);

        findViewById(R.id.ll_goto_reader).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_goto_reader:
                startActivity(new Intent(mContext, UserAgreementActivity.class));
                break;
            case R.id.rl_get_verify_code:
                // The trimmed phone text must pass isPhoneNumber before any request is sent.
                // Otherwise only a hint toast is shown.
                String telephone = mEtPhone.getText().toString().trim();
                if (StringUtil.isPhoneNumber(telephone)) {
                    GetVcodeTask getVcodeTask = new GetVcodeTask(mContext, telephone, "register", new HttpSuccessListener() {
						
						@Override
						public void finish(HttpTaskResult result) {
							showToast(result.getMessage());
							if (result.getStatus()) {
								// On success the response data is written straight into the code
								// field, so the user does not have to type it.
								mEtVerifyCode.setText(result.getData());
							}
						}
					});
                    getVcodeTask.start();
                    // The countdown starts as soon as the request is launched, not when it
                    // answers. The button stays locked for 60 seconds even if the request fails.
                    reSendVcode();
                } else {
                    showToast("请正确填写手机号...");
                }
                break;
            case R.id.civ_user_avatar:
                mMediaController.openMediaDialog();
                break;
            case R.id.tv_register_done:
                registerDone();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the media controller, which turns a picked or captured image into
        // an onFileSelected callback.
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disables the request button and counts down 60 s in 1 s ticks. Integer division shows whole
     * seconds: with 45300 ms left the label reads "重发(45)". onFinish re-enables the button and
     * restores the "获取" label.
     */
    public void reSendVcode() {
        mVerifyView.setEnabled(false);
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvVcode.setText("重发" + "(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                mVerifyView.setEnabled(true);
                mTvVcode.setText("获取");
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing into views of a destroyed activity.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 提交注册信息
     */
    private void registerDone() {
        // Checks run in a fixed order: avatar, nickname, phone, password, code. The first one that
        // fails shows its toast and nothing is sent.
        if (StringUtil.isEmpty(mAvatarStr)) {
            showToast("选择头像...");
            return;
        }
        String nickNameStr = mEtUserName.getText().toString().trim();
        if (StringUtil.isEmpty(nickNameStr)) {
            showToast("请输入用户名...");
            return;
        }
        String phoneStr = mEtPhone.getText().toString().trim();
        if (!StringUtil.isPhoneNumber(phoneStr)) {
            showToast("请输入正确的手机号码...");
            return;
        }

        String psd = mEtPassword.getText().toString().trim();
        if (StringUtil.isEmpty(psd)) {
            showToast("请输入密码...");
            return;
        }
        // Only the MD5 digest of the trimmed password is passed to the task, never the typed text.
        String password = MD5.md5Encode(psd);

        String vcode = mEtVerifyCode.getText().toString().trim();
        if (StringUtil.isEmpty(vcode)) {
            showToast("请输入验证码...");
            return;
        }
        new UserRegisterTask(mContext, phoneStr, password, nickNameStr, mAvatarStr, vcode, new HttpSuccessListener() {

            @Override
            public void finish(HttpTaskResult result) {
                // The server message is shown whatever the outcome. The rest runs only when the
                // status reports success.
                showToast(result.getMessage());
                if (result.getStatus()) {
                    try {
                        // A null result or bad JSON throws inside the try, for example at getId on
                        // a null model. The exception is only printed, so the screen stays open.
                        UserModel userModel = JSON.parseObject(result.getData(),
                                UserModel.class);
                        Log.e("", userModel + "");
                        // A positive id is taken as a created account. Zero or a negative id shows
                        // a generic failure toast instead.
                        if (userModel.getId() > 0) {
                            LoginHelper.getInstance().setUserInfo(userModel);
                            Intent intent = new Intent(mContext,
                                    UserCreateChildActivity.class);
                            // The next screen is launched with the "register" flag set to true.
                            intent.putExtra("register", true);
                            startActivity(intent);
                            // Closing this screen keeps the back button from returning to a
                            // finished sign-up form.
                            UserRegisterActivity.this.finish();
                        } else {
                            showToast("操作失败，请稍候再试...");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
