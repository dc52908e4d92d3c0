/*
 * Resets a password by SMS verification code in one of two modes, picked by the modify intent
 * extra: either for the logged-in user, whose stored phone number is shown masked and locked, or
 * for a phone number the user types in. getVerifyCode requests a code and starts a 60-second
 * countdown on the request button. jobDone checks the phone, password and code and sends the MD5
 * hash of the password. On success it returns the phone and plain password to the caller as the
 * activity result. The header title also comes from the intent.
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
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserModifyPasswordTask;

/**
 * ******************************************<br>
 * 修改密码/忘记密码页面<br>
 * ******************************************<br>
 * 
 */
public class UserModifyPasswordActivity extends BaseActivity {

	private final String TAG = "UserModifyPasswordActivity";
	private CommonHeaderController mCommonHeaderController;
	private EditText mEtPhone, mEtPassword, mEtVerifyCode;
	private TextView mTvGetVerifyCode;
	private View mVerifyView;
	private CountDownTimer mTimer;

	/**
	 * Read in setLayout from the modify extra, false when absent. It chooses whether the phone
	 * comes from the login or from mEtPhone.
	 */
	private boolean mIsModify;
	private String mTitle;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_modify_password);
		Intent intent = getIntent();
		if (intent != null) {
			mIsModify = intent.getBooleanExtra("modify", false);
			mTitle = intent.getStringExtra("title");
		}
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mCommonHeaderController.setTitle(mTitle);
	}

	@Override
	public void initViews() {
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtVerifyCode = (EditText) findViewById(R.id.et_verify_code);

		mVerifyView = findViewById(R.id.rl_get_verify_code);
		mVerifyView.setOnClickListener(this);
		mTvGetVerifyCode = (TextView) findViewById(R.id.tv_get_verify_code);
		mTvGetVerifyCode.setTypeface(FontHelper.getInstance().getFont());
		findViewById(R.id.rl_confirm).setOnClickListener(this);

		if (mIsModify) {
			// Only the display is masked; getVerifyCode and jobDone read the full number from the
			// login again rather than from this field.
			String phone = LoginHelper.getInstance().getUserInfo().getTelephone();
			// Masks digits 3 to 6, so 13812345678 becomes 138****5678. A number shorter than 7
			// characters (an account with no phone has none) is shown as it is.
			String result = phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
			mEtPhone.setText(result);
			mEtPhone.setClickable(false);
			mEtPhone.setFocusable(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_get_verify_code:
			getVerifyCode();
			break;
		case R.id.rl_confirm:
			jobDone();
			break;
		}
	}

	private void getVerifyCode() {
		String phone;
		if (mIsModify) {
			phone = LoginHelper.getInstance().getUserInfo().getTelephone();
		} else {
			phone = mEtPhone.getText().toString().trim();
		}
		if (StringUtil.isPhoneNumber(phone)) {
			// Requests a code of type forgetpass in both modes. On success the result data is
			// written straight into the code field.
			GetVcodeTask task = new GetVcodeTask(mContext, phone, "forgetpass",
					new HttpSuccessListener() {

						@Override
						public void finish(HttpTaskResult result) {
							showToast(result.getMessage());
							if (result.getStatus()) {
								mEtVerifyCode.setText(result.getData());
							}
						}
					});
			task.start();
			// The countdown starts as soon as the request is sent, before any reply, so a failed
			// request still locks the button for 60 seconds.
			reSendVcode();
		} else {
			showToast("请正确填写手机号...");
		}
	}

	private void jobDone() {
		String phoneStr;
		if (mIsModify) {
			phoneStr = LoginHelper.getInstance().getUserInfo().getTelephone();
		} else {
			phoneStr = mEtPhone.getText().toString().trim();
		}
		final String phone = phoneStr;
		if (!StringUtil.isPhoneNumber(phone)) {
			showToast("请输入正确的手机号码...");
			return;
		}
		final String psd = mEtPassword.getText().toString().trim();
		if (StringUtil.isEmpty(psd)) {
			showToast("请输入密码...");
			return;
		}
		// Only the MD5 hash of the password goes to the server; psd keeps the plain text for the
		// result intent.
		String password = MD5.md5Encode(psd);
		String vCode = mEtVerifyCode.getText().toString().trim();
		if (StringUtil.isEmpty(vCode)) {
			showToast("请输入验证码...");
			return;
		}

		UserModifyPasswordTask task = new UserModifyPasswordTask(mContext,
				phone, password, vCode, new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						if (result.getStatus()) {
							// After a successful change, the password stored locally for this
							// phone is removed. The caller then receives the phone and the new
							// plain password through the launching intent.
							new UserDBManager().deletePassword(phone);
							Intent intent = getIntent();
							intent.putExtra("phone", phone);
							intent.putExtra("password", psd);
							setResult(RESULT_OK, intent);
							UserModifyPasswordActivity.this.finish();
						}
					}
				});

		if (task.isRunning()) {
			task.stop();
		}
		task.start();
	}

	public void reSendVcode() {

		mVerifyView.setEnabled(false);
		// Ticks every second for 60 seconds. Integer division shows whole seconds, so 45500 ms
		// left reads 重发(45).
		mTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				mTvGetVerifyCode.setText("重发(" + millisUntilFinished / 1000
						+ ")");
			}

			@Override
			public void onFinish() {
				// Re-enables the request button, which stays disabled from the start of
				// reSendVcode until the countdown ends.
				mVerifyView.setEnabled(true);
				mTvGetVerifyCode.setText("获取");
			}
		};
		mTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending countdown so onTick and onFinish do not update views after the
		// activity is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
