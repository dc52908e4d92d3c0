/*
 * Logs in through each third-party button on the login screen and checks the user that results: an
 * id above 1, the open id this device holds in that service's preferences, and a nickname made of
 * a service prefix plus part of that id. A cancelled WeChat answer must close WXEntryActivity and
 * leave no one logged in.
 */
package com.zenderia.kidsbang.social;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.wxapi.WXEntryActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Log in with QQ, WeChat and Weibo from the login screen. */
public class ThirdPartyLoginTest extends SocialTestBase {

	@Test
	public void qqLoginEndsLoggedInWithTheQqNickname() throws Exception {
		// the word QQ on the button
		loginWith(R.id.tv_login_qq);
		// The nickname uses the first 6 characters of the QQ openid, while WeChat and Weibo use
		// the last 4 of theirs.
		String openId = deviceAccount("qq_stand_in", "openid");
		// Id 1 is the demo user, so a larger id means a new account was made for this sign-in.
		assertTrue(user().getId() > 1);
		assertEquals(openId, user().getOpen_id_qq());
		assertEquals("QQ用户" + openId.substring(0, 6), user().getNickname());
	}

	@Test
	public void weChatLoginEndsLoggedInWithTheWeChatNickname() throws Exception {
		UserLoginActivity login = loginNewUser();
		String openId = deviceAccount("wechat_stand_in", "openid");
		assertTrue(user().getId() > 1);
		assertEquals(openId, user().getOpen_id_wx());
		assertEquals("微信用户" + openId.substring(openId.length() - 4), user().getNickname());
		// back on the login screen, which closes now that someone is logged in
		assertFalse(login.isFinishing());
		// Once someone is logged in, going back closes the login screen.
		back(login);
		assertTrue(login.isFinishing());
	}

	@Test
	public void cancellingInWeChatClosesItsAnswerScreen() throws Exception {
		// Builds the bundle a cancelled WeChat auth answer carries and starts WXEntryActivity with
		// it as extras; the activity must finish at once.
		SendAuth.Resp cancelled = new SendAuth.Resp();
		cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		Bundle answer = new Bundle();
		cancelled.toBundle(answer);
		assertTrue(start(WXEntryActivity.class, new Intent().putExtras(answer)).isFinishing());
		assertFalse(LoginHelper.getInstance().isLogin());
	}

	@Test
	public void weiboLoginEndsLoggedInWithTheWeiboNickname() throws Exception {
		loginWith(R.id.rl_login_wb);
		String uid = deviceAccount("weibo_stand_in", "uid");
		assertTrue(user().getId() > 1);
		assertEquals(uid, user().getOpen_id_sina());
		assertEquals("微博用户" + uid.substring(uid.length() - 4), user().getNickname());
	}
}
