package com.zenderia.kidsbang.social;

import android.content.Context;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * What the QQ/WeChat/Weibo tests share: their logins and bindings, and the accounts the sign-in
 * stand-ins keep on this device.
 */
abstract class SocialTestBase extends BackendTestBase {

	/** Logs out on the settings screen. */
	static void logout() throws Exception {
		// Logging out asks for confirmation first.
		click(start(UserSettingActivity.class, null), R.id.rl_logout);
		answer("确认");
	}

	/** Taps a login button (QQ or Weibo, which answer at once) on the login screen. */
	static void loginWith(int button) throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, button);
		// The sign-in answers asynchronously, so the test idles until the login screen closes.
		idleUntil(login::isFinishing);
	}

	/**
	 * Binds QQ or Weibo (rl_qq / rl_sina) on the account screen: its dialog, then the sign-in; the
	 * screen closes when the backend bound it.
	 */
	static UserAccountSecurityActivity bind(int row) throws Exception {
		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		// The row's dialog comes before the sign-in starts.
		click(screen, row);
		answer("确定");
		return screen;
	}

	/** Unbinds on the account screen: its dialog, then the result's dialog. */
	static void unbind(UserAccountSecurityActivity screen, int row) throws Exception {
		// The first answer confirms the unbind; the second closes the dialog with its result.
		click(screen, row);
		answer("确定");
		answer("确定");
	}

	/** The account the QQ / WeChat / Weibo stand-in keeps on this device (made at its first login). */
	static String deviceAccount(String prefs, String key) {
		// Null until the first login on this device has made the account.
		return RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).getString(key, null);
	}
}
