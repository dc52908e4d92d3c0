package com.zenderia.kidsbang.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the QQ/WeChat/Weibo tests share: the demo user's phone login, the dialogs' buttons, and the
 * accounts the sign-in stand-ins keep on this device.
 */
abstract class SocialTestBase extends BackendTestBase {

	/** Logs in as the demo user (id 1) on the login screen. */
	static void loginDemo() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		((EditText) login.findViewById(R.id.et_phone_number)).setText("13800138000");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.rl_login_btn).performClick();
		idleUntil(finished(login));
	}

	/** Logs out on the settings screen. */
	static void logout() throws Exception {
		start(UserSettingActivity.class, null).findViewById(R.id.rl_logout).performClick();
		tapDialog(R.id.btn_right);
	}

	/** Taps a login button (QQ or Weibo, which answer at once) on the login screen. */
	static void loginWith(int button) throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		login.findViewById(button).performClick();
		idleUntil(finished(login));
	}

	/**
	 * Binds QQ or Weibo (rl_qq / rl_sina) on the account screen: its dialog, then the sign-in; the
	 * screen closes when the backend bound it.
	 */
	static UserAccountSecurityActivity bind(int row) throws Exception {
		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		screen.findViewById(row).performClick();
		tapDialog(R.id.btn_right);
		idleRequests();
		return screen;
	}

	/** Unbinds on the account screen: its dialog, then the result's dialog. */
	static void unbind(UserAccountSecurityActivity screen, int row) throws Exception {
		screen.findViewById(row).performClick();
		tapDialog(R.id.btn_right);
		idleRequests();
		tapDialog(R.id.btn_left);
	}

	/** Taps a button of the dialog shown last (btn_left / btn_right). */
	static void tapDialog(int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
	}

	static Callable<Boolean> finished(final Activity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	/** Starts the intent the activity started last, as the phone would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("started " + next.getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static UserModel user() {
		return LoginHelper.getInstance().getUserInfo();
	}

	/** The account the QQ / WeChat / Weibo stand-in keeps on this device (made at its first login). */
	static String deviceAccount(String prefs, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, null);
	}
}
