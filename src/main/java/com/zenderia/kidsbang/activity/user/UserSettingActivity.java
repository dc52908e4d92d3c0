/*
 * Shows the settings list: three switch rows, links to other user screens, an app-store rating
 * link and a logout confirmation. Every row and switch sends its click to the single onClick,
 * which branches on the view id. The switch state lives only in the ToggleButton widgets; nothing
 * shown here saves or reads it. Logging out first asks for confirmation, then calls
 * LoginHelper.loginOut and closes the screen.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;

/**
 * 设置.
 */
public class UserSettingActivity extends BaseActivity {

    private final String TAG = "UserSettingActivity";
    private CommonHeaderController mCommonHeaderController;
    private ToggleButton mTbDynamic;
    private ToggleButton mTbPush;
    private ToggleButton mTbMessage;
    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_setting);
        mView = findViewById(R.id.parent);
        mContext = UserSettingActivity.this;

    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, mView);
        mCommonHeaderController.setTitle("设置");
        mCommonHeaderController.initLeftButtonWithIcon(
                R.drawable.selector_btn_back_bg,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    @Override
    public void initViews() {
        // Both the row and its ToggleButton are registered, so tapping either one reaches onClick.
        findViewById(R.id.rl_dynamic).setOnClickListener(this);
        mTbDynamic = (ToggleButton) findViewById(R.id.tb_dynamic);
        mTbDynamic.setOnClickListener(this);
        findViewById(R.id.rl_push).setOnClickListener(this);
        mTbPush = (ToggleButton) findViewById(R.id.tb_push);
        mTbPush.setOnClickListener(this);
        findViewById(R.id.rl_message).setOnClickListener(this);
        mTbMessage = (ToggleButton) findViewById(R.id.tb_message);
        mTbMessage.setOnClickListener(this);
        findViewById(R.id.rl_account).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_judge).setOnClickListener(this);
        findViewById(R.id.rl_question).setOnClickListener(this);
		findViewById(R.id.rl_suggestion).setOnClickListener(this);
		findViewById(R.id.rl_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.rl_dynamic:
			// A row tap flips its switch by hand, because the row itself has no checked state.
			if (mTbDynamic.isChecked()) {
				mTbDynamic.setChecked(false);
			}else {
				mTbDynamic.setChecked(true);
			}
			break;
		case R.id.tb_dynamic:
			// A ToggleButton has already flipped itself by the time its click listener runs. This
			// branch writes the same value back, so the new state stays.
			if (mTbDynamic.isChecked()) {
				mTbDynamic.setChecked(true);
			}else {
				mTbDynamic.setChecked(false);
			}
			break;
		case R.id.rl_push:
			if (mTbPush.isChecked()) {
				mTbPush.setChecked(false);
			}else {
				mTbPush.setChecked(true);
			}
			break;
		case R.id.tb_push:
			if (mTbPush.isChecked()) {
				mTbPush.setChecked(true);
			}else {
				mTbPush.setChecked(false);
			}
			break;
		case R.id.rl_message:
			if (mTbMessage.isChecked()) {
				mTbMessage.setChecked(false);
			}else {
				mTbMessage.setChecked(true);
			}
			break;
		case R.id.tb_message:
			if (mTbMessage.isChecked()) {
				mTbMessage.setChecked(true);
			}else {
				mTbMessage.setChecked(false);
			}
			break;
		case R.id.rl_account:
			startActivity(new Intent(mContext, UserAccountSecurityActivity.class));
			break;
		case R.id.rl_about:
			startActivity(new Intent(mContext, UserAboutUsActivity.class));
			break;
		case R.id.rl_judge:
			// A market URI built from this app's own package name opens its store page in whatever
			// app handles that scheme.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// Adds FLAG_ACTIVITY_NEW_TASK so the store opens in its own task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				showToast("未找到应用市场");
			}
			break;
		case R.id.rl_question:
			startActivity(new Intent(mContext, UserCommonQuestionActivity.class));
			break;
		case R.id.rl_suggestion:
			startActivity(new Intent(mContext, UserFeedbackActivity.class));
			break;
		case R.id.rl_logout:
			// The dialog is declared final so the button listeners below can dismiss it.
			final CustomDialog customDialog = new CustomDialog(mContext, 5);
			customDialog.setMessage("您确定要退出登录吗？");
			customDialog.setButton("取消",  new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					customDialog.dismiss();
				}
			}, "确认",  new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logout is done before dismissing the dialog and finishing, so the previous
					// screen sees a logged-out state.
					LoginHelper.getInstance().loginOut();
					customDialog.dismiss();
					finish();
				}
			});
			customDialog.show();
			break;

		default:
			break;
		}
    }

}
