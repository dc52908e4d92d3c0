/*
 * Exercises the login screen against the test server. A good phone and password log in, return
 * user_id 1 as the activity result and upload the device id; wrong input is refused. The password
 * is remembered only when asked, logging out goes through settings, a forgotten password is reset
 * from the login screen, and a password can be changed from account security. The login helper
 * from UserTestBase takes the phone, the password and the remember choice; the tests then read
 * LoginHelper's state, the local user table and the server's last recorded call.
 */
package com.zenderia.kidsbang.user;

import android.app.Activity;
import android.database.Cursor;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserModifyPasswordActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;
import com.zenderia.kidsbang.db.DBOpenHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.PreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgotten and changed password, log out. */
public class LoginTest extends UserTestBase {

	@Test
	public void logsInWithPhoneAndPasswordAndUploadsTheDeviceId() throws Exception {
		UserLoginActivity login = login(null, "13800138000", "123456", true);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("user_id", 0));
		assertEquals("乐乐妈妈", user().getNickname());
		assertEquals("乐乐", LoginHelper.getInstance().getChild().getNickname());
		// The device id is uploaded after login completes, so the test idles until the server has
		// recorded that call.
		idleUntil(() -> mServer.lastCall("/My/uploadDeviceId") != null);
		Map<String, String> upload = mServer.lastCall("/My/uploadDeviceId");
		assertEquals("1", upload.get("user_id"));
		assertEquals("android", upload.get("platform"));
		// The device_id sent is the MAC that PreferencesHelper holds, and it must not be empty.
		assertEquals(PreferencesHelper.getInstance().getMac(), upload.get("device_id"));
		assertFalse(upload.get("device_id").isEmpty());
	}

	@Test
	public void logsOutAndTheRememberedPasswordFillsInNextTime() throws Exception {
		login(null, "13800138000", "123456", true);
		UserSettingActivity settings = start(UserSettingActivity.class, null);
		click(settings, R.id.rl_logout);
		// Settings asks for confirmation first; answering confirm closes the settings screen and
		// ends the login.
		assertEquals("您确定要退出登录吗？", dialogMessage());
		answer("确认");
		assertTrue(settings.isFinishing());
		assertFalse(LoginHelper.getInstance().isLogin());
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.et_phone_number, "13800138000");
		// Typing the remembered phone number fills in its saved password.
		assertEquals("123456", text(login, R.id.et_password));
	}

	@Test
	public void loginChecksPhoneAndPasswordAndRemembersOnlyWhenAsked() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		// Ten digits fail the phone check, and a toast appears at once.
		type(login, R.id.et_phone_number, "1380013800");
		assertEquals("请出入正确的手机号码", toastOf(login, R.id.rl_login_btn));
		type(login, R.id.et_phone_number, "13800138000");
		assertEquals("请输入密码", toastOf(login, R.id.rl_login_btn));
		type(login, R.id.et_password, "654321");
		// A wrong password does get sent; its toast arrives only after the server answers, so the
		// test idles until one appears.
		toastOf(login, R.id.rl_login_btn);
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginHelper.getInstance().isLogin());

		login(null, "13800138000", "123456", false);
		// a password not to be remembered is not kept on the phone
		Cursor row = DBOpenHelper.getInstance(login).getReadableDatabase().rawQuery("SELECT passwd FROM user", null);
		assertTrue(row.moveToFirst());
		assertTrue(row.isNull(0));
		row.close();
		LoginHelper.getInstance().loginOut();
		login = start(UserLoginActivity.class, null);
		type(login, R.id.et_phone_number, "13800138000");
		assertEquals("", text(login, R.id.et_password));
	}

	@Test
	public void resetsAForgottenPasswordAndLogsInWithIt() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.tv_find_password);
		// The forgotten-password screen is started for result, and the test runs it itself with
		// that intent.
		ShadowActivity.IntentForResult find = shadowOf(login).getNextStartedActivityForResult();
		UserModifyPasswordActivity reset = start(UserModifyPasswordActivity.class, find.intent);
		assertEquals("找回密码", text(reset, R.id.tv_header_title));
		type(reset, R.id.et_phone, "13800138000");
		getCode(reset);
		type(reset, R.id.et_password, "abc123");
		click(reset, R.id.rl_confirm);
		idleUntil(reset::isFinishing);

		// Hands the reset screen's result back to the login screen as the system would; it fills
		// in the phone and the new password.
		shadowOf(login).receiveResult(find.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
		assertEquals("13800138000", text(login, R.id.et_phone_number));
		assertEquals("abc123", text(login, R.id.et_password));
		click(login, R.id.rl_login_btn);
		idleUntil(login::isFinishing);
		assertTrue(LoginHelper.getInstance().isLogin());
	}

	@Test
	public void changesThePasswordFromAccountSecurity() throws Exception {
		login(null, "13800138000", "123456", true);
		UserAccountSecurityActivity security = start(UserAccountSecurityActivity.class, null);
		click(security, R.id.rl_modify_password);
		UserModifyPasswordActivity modify = next(UserModifyPasswordActivity.class);
		assertEquals("修改密码", text(modify, R.id.tv_header_title));
		// The change screen shows the logged-in phone with its middle four digits masked.
		assertEquals("138****8000", text(modify, R.id.et_phone));
		getCode(modify);
		type(modify, R.id.et_password, "abc123");
		click(modify, R.id.rl_confirm);
		idleUntil(modify::isFinishing);

		// 旧密码不再记住，也不再能登录
		LoginHelper.getInstance().loginOut();
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.et_phone_number, "13800138000");
		assertEquals("", text(login, R.id.et_password));
		type(login, R.id.et_password, "123456");
		click(login, R.id.rl_login_btn);
		// The old password must now be refused with the wrong-password toast, and the new one must
		// log in.
		idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(null, "13800138000", "abc123", false);
		assertTrue(LoginHelper.getInstance().isLogin());
	}
}
