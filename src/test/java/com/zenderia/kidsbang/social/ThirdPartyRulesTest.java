/*
 * Checks how the backend ties a QQ or Weibo account to a user. Binding Weibo to the demo user
 * makes that Weibo account log into user 1 until it is unbound, and binding a QQ account another
 * user already holds leaves the demo user unbound and the QQ account with its first user.
 */
package com.zenderia.kidsbang.social;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** What the backend keeps of bound QQ/WeChat/Weibo accounts. */
public class ThirdPartyRulesTest extends SocialTestBase {

	@Test
	public void aBoundAccountLogsIntoItsUserUntilUnbound() throws Exception {
		loginDemo();
		bind(R.id.rl_sina);
		logout();
		loginWith(R.id.rl_login_wb);
		assertEquals(1, user().getId());
		assertEquals("乐乐妈妈", user().getNickname());

		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		unbind(screen, R.id.rl_sina);
		logout();
		loginWith(R.id.rl_login_wb);
		// After unbinding, the same Weibo account logs in as a different user.
		assertNotEquals(1, user().getId());
	}

	@Test
	public void bindingAnAccountAnotherUserHasFails() throws Exception {
		loginWith(R.id.rl_login_qq);
		int qqUser = user().getId();
		logout();
		loginDemo();
		UserAccountSecurityActivity screen = bind(R.id.rl_qq);
		// A failed bind leaves the account screen open and the QQ row still showing as unbound.
		assertFalse(screen.isFinishing());
		assertEquals("未绑定", text(screen, R.id.tv_qq_status));
		assertEquals(1, user().getId());
		logout();
		loginWith(R.id.rl_login_qq);
		assertEquals(qqUser, user().getId());
	}
}
