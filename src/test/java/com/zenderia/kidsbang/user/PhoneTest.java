/*
 * Runs the phone-change flow end to end: log in, open account security, verify the current
 * password on the verify screen, then bind a new number on the bind screen. The shared
 * bindNewPhone helper drives that second screen, so each caller must first leave the bind screen
 * as the next started activity. Accounts without a number skip the verify screen, and a wrong code
 * keeps the bind screen open.
 */
package com.zenderia.kidsbang.user;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.activity.user.UserBindPhoneActivity;
import com.zenderia.kidsbang.activity.user.UserVerifyPhoneActivity;
import com.zenderia.kidsbang.helper.LoginHelper;

import org.junit.Test;

import static org.junit.Assert.*;

/** Change the phone number: verify the old one, then bind the new one. */
public class PhoneTest extends UserTestBase {

	@Test
	public void changesThePhoneInTwoSteps() throws Exception {
		login(null, "13800138000", "123456", true);
		UserAccountSecurityActivity security = start(UserAccountSecurityActivity.class, null);
		// The masked number keeps the first 3 and last 4 digits: 13800138000 shows as 138****8000.
		assertEquals("138****8000", text(security, R.id.tv_phone));
		click(security, R.id.rl_phone);
		UserVerifyPhoneActivity verify = next(UserVerifyPhoneActivity.class);
		assertEquals("13800138000", text(verify, R.id.tv_phone_old));
		getCode(verify);
		// 登录密码只和记住的密码比较
		type(verify, R.id.et_phone_new, "111111");
		assertEquals("密码错误", toastOf(verify, R.id.rl_confirm));
		type(verify, R.id.et_phone_new, "123456");
		click(verify, R.id.rl_confirm);
		// Wait until the verify screen finishes, or next() inside bindNewPhone would not yet see
		// the bind screen.
		idleUntil(verify::isFinishing);

		bindNewPhone();
		assertEquals("13700137000", user().getTelephone());
		security = start(UserAccountSecurityActivity.class, null);
		assertEquals("137****7000", text(security, R.id.tv_phone));

		// Logging out and back in with the new number and the old password must reach account id
		// 1, not a new account.
		LoginHelper.getInstance().loginOut();
		login(null, "13700137000", "123456", false);
		assertEquals(1, user().getId());
	}

	@Test
	public void bindsAPhoneStraightAwayWhenTheAccountHasNone() throws Exception {
		// 微信登录的新账号没有手机号
		loginNewUser();
		assertEquals("", user().getTelephone());
		UserAccountSecurityActivity security = start(UserAccountSecurityActivity.class, null);
		assertEquals("未绑定", text(security, R.id.tv_phone_status));
		// With no number on the account, tapping the phone row goes straight to the bind screen,
		// which bindNewPhone expects as the next activity.
		click(security, R.id.rl_phone);
		bindNewPhone();
		assertEquals("13700137000", user().getTelephone());
	}

	@Test
	public void aWrongCodesDialogClosesAndTheScreenStays() throws Exception {
		loginNewUser();
		click(start(UserAccountSecurityActivity.class, null), R.id.rl_phone);
		UserBindPhoneActivity bind = next(UserBindPhoneActivity.class);
		type(bind, R.id.et_phone_new, "13700137000");
		// 000000 is never the code sent, so the backend refuses it.
		type(bind, R.id.et_verify_code, "000000");
		click(bind, R.id.rl_confirm);
		idleUntil(() -> "验证码错误".equals(dialogMessage()));
		answer("确定");
		// Confirming dismisses the dialog, and the bind screen stays open for another try.
		assertNull(dialogMessage());
		assertFalse(bind.isFinishing());
	}

	/** Step 2, the bind screen the other one opened: the new phone and its code. */
	private static void bindNewPhone() throws Exception {
		UserBindPhoneActivity bind = next(UserBindPhoneActivity.class);
		type(bind, R.id.et_phone_new, "13700137000");
		getCode(bind);
		click(bind, R.id.rl_confirm);
		// Success comes as a dialog; the screen only closes after 确定 is answered.
		idleUntil(() -> "手机号修改成功".equals(dialogMessage()));
		answer("确定");
		assertTrue(bind.isFinishing());
	}
}
