/*
 * Drives the course screen's share popup and checks what each share target hands to the QQ, WeChat
 * and Weibo SDK classes, which record their last request in static fields. Each test starts from
 * course 1 opened by openCourse, taps the bottom bar's share button, picks a target through share,
 * then reads the recorded request and compares link, title, text and a picture decoded from the
 * sent bytes. The static recorders outlive a test, so openCourse clears them before the screen
 * starts.
 */
package com.zenderia.kidsbang.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.share.WBShareActivity;
import com.zenderia.kidsbang.vendor.sina.SinaAccessTokenKeeper;
import com.zenderia.kidsbang.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.*;

/** Share a course from its bottom bar to QQ, Qzone, WeChat and Weibo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseShareTest extends SocialTestBase {
	private static final String NAME = "奥森湿地自然观察营";
	private static final String TEXT = "在城市湿地里认识水鸟、昆虫和植物，完成一本自己的自然笔记。";
	private static final String LINK = "http://app.sample-host.example/Course/share?course_id=1";

	private CourseActivity mCourse;

	@Before
	public void openCourse() throws Exception {
		Tencent.lastShare = null;
		WXAPIFactory.lastReq = null;
		WeiboShareSDK.lastRequest = null;
		// The id 1 is the same course_id that LINK carries in its query, so the shared link must
		// match it exactly.
		mCourse = start(CourseActivity.class, new Intent().putExtra("course_id", 1));
	}

	/** Opens the share popup from the bottom bar and taps one target. */
	private void share(int target) throws Exception {
		click(mCourse, R.id.ll_share);
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		click(popup.getContentView().findViewById(target));
		// A tap on a target must also dismiss the popup, so a later share call in the same test
		// opens it anew.
		assertFalse(popup.isShowing());
	}

	/** The picture the course has on the backend stand-in, at the given size. */
	private static Bitmap coursePicture(int width, int height) {
		// Scales with filtering on; assertSamePicture then allows small colour differences, so a
		// different scaling filter on the sending side still passes.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeFile("stubs/server/images/course1.png"), width, height, true);
	}

	/**
	 * Sizes must match exactly, but colour is checked only at the centre pixel, channel by channel
	 * within 8 of 255. The loop takes shifts 0, 8 and 16, that is blue, green and red; alpha is
	 * not compared. Example: an expected red of 0xcc against a sent 0xd2 differs by 6 and passes.
	 */
	private static void assertSamePicture(Bitmap expected, byte[] sent) {
		Bitmap got = BitmapFactory.decodeByteArray(sent, 0, sent.length);
		assertEquals(expected.getWidth(), got.getWidth());
		assertEquals(expected.getHeight(), got.getHeight());
		int a = expected.getPixel(expected.getWidth() / 2, expected.getHeight() / 2);
		int b = got.getPixel(got.getWidth() / 2, got.getHeight() / 2);
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(a >> shift & 0xff, b >> shift & 0xff, 8);
		}
	}

	@Test
	public void qqAndQzoneGetTheCourseLinkTitleTextAndPicture() throws Exception {
		// QQ gets the picture as a URL on the test server, not as bytes.
		String picture = mServer.url() + "/images/course1.png";
		share(R.id.ll_share_qq);
		Bundle qq = Tencent.lastShare;
		assertEquals(LINK, qq.getString("targetUrl"));
		assertEquals(NAME, qq.getString("title"));
		assertEquals(TEXT, qq.getString("summary"));
		assertEquals(picture, qq.getString("imageUrl"));
		assertEquals("分享成功", dialogMessage());

		share(R.id.ll_share_qzone);
		// Qzone must build a bundle of its own instead of reusing the QQ one, and its imageUrl is
		// a list holding the same single URL.
		assertNotSame(qq, Tencent.lastShare);
		assertEquals(LINK, Tencent.lastShare.getString("targetUrl"));
		assertEquals(Arrays.asList(picture), Tencent.lastShare.getStringArrayList("imageUrl"));
	}

	@Test
	public void weChatChatAndMomentsGetTheCourseLinkTitleTextAndPicture() throws Exception {
		int[] targets = {R.id.ll_share_wx, R.id.ll_share_friends};
		int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
		for (int i = 0; i < 2; i++) {
			// Cleared on each pass, so idleUntil waits for this target's request and not the one
			// left by the first pass.
			WXAPIFactory.lastReq = null;
			share(targets[i]);
			// The request is only recorded after queued work runs, so the test idles until it
			// appears.
			idleUntil(() -> WXAPIFactory.lastReq != null);
			SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
			assertEquals(scenes[i], req.scene);
			assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
			assertEquals(NAME, req.message.title);
			assertEquals(TEXT, req.message.description);
			assertSamePicture(coursePicture(120, 80), req.message.thumbData);
			// WeChat answers the share at the app's WXEntryActivity, which closes
			assertTrue(next(WXEntryActivity.class).isFinishing());
		}
	}

	@Test
	public void weiboShareScreenSendsTheCourseTextAndPicture() throws Exception {
		// Unlike QQ and WeChat, Weibo first opens WBShareActivity, which shows the course and
		// sends only when its own button is tapped.
		share(R.id.ll_share_wb);
		final WBShareActivity screen = next(WBShareActivity.class);
		assertEquals(NAME, text(screen, R.id.tv_name));
		assertEquals(TEXT, text(screen, R.id.tv_description));
		click(screen, R.id.btn_sina_share);
		SendMultiMessageToWeiboRequest req = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest;
		// Weibo gets name and text joined by a newline in one text object, and the picture at 64
		// by 48.
		assertEquals(NAME + "\n" + TEXT, req.multiMessage.textObject.text);
		assertSamePicture(coursePicture(64, 48), req.multiMessage.imageObject.imageData);
		// The screen stays until Weibo answers at it, then closes
		assertFalse(screen.isFinishing());
		// onNewIntent is not public, so it is called by reflection with the intent just started
		// for WBShareActivity, the way Weibo's answer arrives at that screen.
		ReflectionHelpers.callInstanceMethod(screen, "onNewIntent",
				ReflectionHelpers.ClassParameter.from(Intent.class, nextIntent(WBShareActivity.class)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weiboShareThatSignsInFirstKeepsTheTokenOffTheScreen() throws Exception {
		// Started directly with the all-in-one share type and no token stored yet in this test, so
		// the tap signs in and stores a token before sending.
		WBShareActivity screen = start(WBShareActivity.class,
				new Intent().putExtra(WBShareActivity.KEY_SHARE_TYPE, WBShareActivity.SHARE_ALL_IN_ONE));
		click(screen, R.id.btn_sina_share);
		assertNotNull(WeiboShareSDK.lastRequest);
		String token = SinaAccessTokenKeeper.readAccessToken(screen).getToken();
		assertFalse(token.isEmpty());
		// The stored token must be non-empty, and the latest toast must not contain it.
		assertFalse(ShadowToast.getTextOfLatestToast().contains(token));
	}
}
