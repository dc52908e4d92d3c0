/*
 * Checks HttpTask's shared rules through concrete tasks. serverUrl moves any request URL onto the
 * server named by the SERVER_PROPERTY system property. A GET task puts its parameters in the query
 * and gives the raw body to a string listener. An unreachable server becomes a failed
 * HttpTaskResult with a fixed message. The loading dialog stays up until the answer or until stop,
 * and a stopped task's listener gets nothing.
 */
package com.zenderia.kidsbang.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.tasks.openapi.GetAccessTokenFromWeChatTask;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserLoginTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.*;

/**
 * HttpTask's rules: where requests go, how parameters travel, and what the listener gets when the
 * request fails or is stopped.
 */
public class HttpTaskTest extends BackendTestBase {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void serverSettingReplacesOnlySchemeAndHost() {
		// Only the scheme, host and port are swapped; the path and a query with '&' survive, and
		// an https URL on another host is moved the same way.
		assertEquals(mServer.url() + "/Course/getCourse?id=3&page=2",
				HttpTask.serverUrl("http://app.service-host.example/Course/getCourse?id=3&page=2"));
		assertEquals(mServer.url() + "/sns/userinfo", HttpTask.serverUrl("https://api.weixin.qq.com/sns/userinfo"));
		// With the property cleared, serverUrl returns its input unchanged.
		System.clearProperty(HttpTask.SERVER_PROPERTY);
		assertEquals("https://api.weixin.qq.com/sns/userinfo", HttpTask.serverUrl("https://api.weixin.qq.com/sns/userinfo"));
	}

	@Test
	public void getSendsParametersInTheQueryAndHandsBackTheRawText() throws Exception {
		// A one-element array lets the anonymous listener store the answer; it stays null until
		// then, which idleUntil waits on.
		final String[] answer = new String[1];
		new GetAccessTokenFromWeChatTask(mContext, "app", "secret", "o42.n1", "authorization_code",
				new HttpSuccessStringListener() {
					@Override
					public void finish(String result) {
						answer[0] = result;
					}
				}).start();
		idleUntil(() -> answer[0] != null);
		// The listener gets the unparsed body. The expected openid matches the code argument's
		// text before the dot, so it can only come back if that query parameter was received.
		assertEquals("o42", JSON.parseObject(answer[0]).getString("openid"));
	}

	@Test
	public void unreachableServerGivesFailedResult() throws Exception {
		// Loopback port 1 normally refuses the connection, so the login fails at the network level
		// rather than with a backend message.
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:1");
		AccountTasksTest.Result login = new AccountTasksTest.Result();
		new UserLoginTask(mContext, "13800138000", MD5.md5Encode("123456"), login);
		assertFalse(login.await().getStatus());
		assertEquals("网络连接失败，请稍候再试...", login.mResult.getMessage());
		assertNull(login.mResult.getData());
	}

	@Test
	public void loadingDialogLastsUntilTheAnswerAndStopDropsIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AccountTasksTest.Result vcode = new AccountTasksTest.Result();
		GetVcodeTask task = new GetVcodeTask(activity, "13900002222", GetVcodeTask.TYPE_REGISTER, vcode);
		task.setCustomDialog();
		task.start();
		// With setCustomDialog set before start, the dialog shown at start is the latest one.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertTrue(task.isRunning());
		vcode.await();
		// Both the dialog and the running flag must be cleared by the time the listener has its
		// answer.
		assertFalse(loading.isShowing());
		assertFalse(task.isRunning());

		AccountTasksTest.Result stopped = new AccountTasksTest.Result();
		task = new GetVcodeTask(activity, "13900003333", GetVcodeTask.TYPE_REGISTER, stopped);
		task.setCustomDialog();
		task.start();
		loading = ShadowDialog.getLatestDialog();
		task.stop();
		// stop closes the dialog right away, before any answer.
		assertFalse(loading.isShowing());
		// a request sent after it has answered: by then the stopped one has too
		AccountTasksTest.Result later = new AccountTasksTest.Result();
		new GetVcodeTask(activity, "13900004444", GetVcodeTask.TYPE_REGISTER, later).start();
		later.await();
		// idleRequests drains anything still pending, so a late delivery to the stopped task would
		// show here as a non-null result.
		idleRequests();
		assertNull(stopped.mResult);
	}
}
