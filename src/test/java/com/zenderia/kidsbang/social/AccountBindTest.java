/*
 * Binds and unbinds the three social accounts from UserAccountSecurityActivity with
 * SocialTestBase's helpers, then checks both the status texts and the open ids kept on the user.
 * WeChat is bound step by step through WXEntryActivity; QQ and Weibo go through bind. The expected
 * ids come from deviceAccount for each service. A failed unbind must close its dialogs and leave
 * the status as it was.
 */
package com.zenderia.kidsbang.social;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.wxapi.WXEntryActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Bind and unbind QQ, WeChat and Weibo on the account and security screen. */
public class AccountBindTest extends SocialTestBase {

	@Test
	public void bindingEachShowsItBound() throws Exception {
		loginDemo();
		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		assertEquals("未绑定", text(screen, R.id.tv_we_chat_status));
		// After the confirm, the screen is left while WXEntryActivity handles the answer and
		// finishes; the status is read after coming back, so the screen must refresh when it
		// returns.
		click(screen, R.id.rl_we_chat);
		answer("确定");
		leave(screen);
		idleUntil(next(WXEntryActivity.class)::isFinishing);
		back(screen);
		assertEquals("已绑定", text(screen, R.id.tv_we_chat_status));

		assertTrue(bind(R.id.rl_qq).isFinishing());
		assertTrue(bind(R.id.rl_sina).isFinishing());
		// A new screen must show all three as bound, read from the stored user rather than from
		// the earlier screen.
		screen = start(UserAccountSecurityActivity.class, null);
		assertEquals("已绑定", text(screen, R.id.tv_qq_status));
		assertEquals("已绑定", text(screen, R.id.tv_we_chat_status));
		assertEquals("已绑定", text(screen, R.id.tv_sina_status));
		// Binding keeps the same user, id 1.
		assertEquals(1, user().getId());
		assertEquals(deviceAccount("qq_stand_in", "openid"), user().getOpen_id_qq());
		assertEquals(deviceAccount("wechat_stand_in", "openid"), user().getOpen_id_wx());
		assertEquals(deviceAccount("weibo_stand_in", "uid"), user().getOpen_id_sina());
	}

	@Test
	public void unbindingQqShowsItUnbound() throws Exception {
		loginDemo();
		bind(R.id.rl_qq);
		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		assertEquals("已绑定", text(screen, R.id.tv_qq_status));
		unbind(screen, R.id.rl_qq);
		assertEquals("未绑定", text(screen, R.id.tv_qq_status));
		// Unbinding leaves the QQ open id as an empty string, not null.
		assertEquals("", user().getOpen_id_qq());
	}

	@Test
	public void aFailedUnbindsDialogClosesAndLeavesItBound() throws Exception {
		loginDemo();
		bind(R.id.rl_qq);
		UserAccountSecurityActivity screen = start(UserAccountSecurityActivity.class, null);
		// no network
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:1");
		click(screen, R.id.rl_qq);
		answer("确定");
		// The failed request shows its own dialog after the confirm, and closing it must leave no
		// dialog open.
		idleUntil(() -> "网络连接失败，请稍候再试...".equals(dialogMessage()));
		answer("确定");
		assertNull(dialogMessage());
		assertEquals("已绑定", text(screen, R.id.tv_qq_status));
	}
}
