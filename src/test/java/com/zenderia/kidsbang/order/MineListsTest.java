/*
 * Drives the "mine" screens through their views using the base class's helpers. start opens an
 * activity, idleUntil waits for a condition such as a shown text, click and type act on views, and
 * nextIntent or next check which screen opens next and with what extras. Tests call loginDemo for
 * an account with content or loginNewUser for an empty one before opening a screen whose list
 * depends on the user. The message-time test works on MessageModel alone, without any screen.
 */
package com.zenderia.kidsbang.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.course.CourseInstitutionActivity;
import com.zenderia.kidsbang.activity.user.UserAboutUsActivity;
import com.zenderia.kidsbang.activity.user.UserAccountSecurityActivity;
import com.zenderia.kidsbang.activity.user.UserAgreementActivity;
import com.zenderia.kidsbang.activity.user.UserCollectionActivity;
import com.zenderia.kidsbang.activity.user.UserCommonQuestionActivity;
import com.zenderia.kidsbang.activity.user.UserFeedbackActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;
import com.zenderia.kidsbang.model.course.CourseInstitutionModel;
import com.zenderia.kidsbang.model.dynamic.MessageModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, messages, settings, FAQ, feedback, about and agreement. */
public class MineListsTest extends BackendTestBase {

	@Test
	public void favouritesListTheSavedCoursesAndOpenThem() throws Exception {
		loginDemo();
		UserCollectionActivity favourites = start(UserCollectionActivity.class, null);
		// Waiting for one title means the list has arrived, so the second title can be found
		// without waiting.
		idleUntil(() -> shown(favourites, "奥森湿地自然观察营") != null);
		click(find(favourites, "小小机器人工程师"));
		// The tapped course must open CourseActivity with its id in "course_id"; the default of 0
		// would fail if the extra were missing.
		assertEquals(3, nextIntent(CourseActivity.class).getIntExtra("course_id", 0));
	}

	@Test
	public void emptyListsSaySo() throws Exception {
		loginNewUser();
		// A fresh account has no favourites and no orders, so each screen shows its empty text in
		// place of rows; the order screen's text refers to its unpaid tab.
		UserCollectionActivity favourites = start(UserCollectionActivity.class, null);
		idleUntil(() -> shown(favourites, "您还未收藏任何课程哦") != null);
		UserOrderActivity orders = start(UserOrderActivity.class, null);
		idleUntil(() -> shown(orders, "您目前没有未付款的订单哦") != null);
	}

	@Test
	public void messagesOpenTheirOrderOrInstitution() throws Exception {
		loginDemo();
		MainTabActivity main = start(MainTabActivity.class, null);
		// Tab 2 holds the messages, where order notices and system messages share the first list.
		click(tab(main, 2));
		idleUntil(() -> shown(main, "您报名的《小小机器人工程师》已支付成功。") != null);
		assertNotNull(shown(main, "欢迎来到开窍，发现适合孩子的自然、科学、艺术与人文课程。"));
		click(find(main, "您报名的《小小机器人工程师》已支付成功。"));
		// An order notice leads to the order list.
		nextIntent(UserOrderActivity.class);

		click(find(main, "机构消息"));
		idleUntil(() -> shown(main, "机器人课程新增周末班。") != null);
		click(find(main, "机器人课程新增周末班。"));
		// An institution message opens CourseInstitutionActivity with the institution serialized
		// under "model", id 2 here.
		Intent institution = nextIntent(CourseInstitutionActivity.class);
		assertEquals(2, ((CourseInstitutionModel) institution.getSerializableExtra("model")).getId());
	}

	/** A message older than three days shows an afternoon time on the 24-hour clock. */
	@Test
	public void anOldMessageShowsItsAfternoonTime() {
		Calendar sent = Calendar.getInstance();
		// Ten days back is past the three-day limit, so the date-and-time form is used; 15:30
		// proves the 24-hour clock, since a 12-hour pattern would give 03:30.
		sent.add(Calendar.DAY_OF_MONTH, -10);
		sent.set(Calendar.HOUR_OF_DAY, 15);
		sent.set(Calendar.MINUTE, 30);
		MessageModel message = new MessageModel();
		// create_time is set in Unix seconds, hence the millisecond clock divided by 1000; the
		// getter returns the formatted text.
		message.setCreate_time(sent.getTimeInMillis() / 1000);
		assertTrue(message.getCreate_time().endsWith(" 15:30"));
	}

	@Test
	public void settingsLeadToEachPlace() throws Exception {
		loginDemo();
		UserSettingActivity settings = start(UserSettingActivity.class, null);
		ToggleButton push = (ToggleButton) settings.findViewById(R.id.tb_push);
		// The row is clicked, not the toggle, and only the change is checked, so the starting
		// state doesn't matter.
		boolean was = push.isChecked();
		click(settings, R.id.rl_push);
		assertNotEquals(was, push.isChecked());
		// rows and screens pair by index: each row must launch the screen at the same position.
		int[] rows = {R.id.rl_account, R.id.rl_about, R.id.rl_question, R.id.rl_suggestion};
		Class<?>[] screens = {UserAccountSecurityActivity.class, UserAboutUsActivity.class,
				UserCommonQuestionActivity.class, UserFeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(settings, rows[i]);
			nextIntent(screens[i]);
		}
		click(settings, R.id.rl_judge);
		// Rating opens a market URI carrying the app's package.
		assertEquals(Uri.parse("market://details?id=com.zenderia.kidsbang"), nextIntent().getData());
		// 手机上没有应用市场
		shadowOf(settings.getApplication()).checkActivities(true);
		// With activity checking on, the market intent resolves to nothing and startActivity
		// throws; the screen must catch that and show this toast instead.
		assertEquals("未找到应用市场", toastOf(settings, R.id.rl_judge));
	}

	@Test
	public void theAccountFaqShowsQuestionsWithAnswers() throws Exception {
		// The FAQ is opened without logging in first.
		UserCommonQuestionActivity faq = start(UserCommonQuestionActivity.class,
				null);
		idleUntil(() -> shown(faq, "报名后可以退款吗？") != null);
		assertNotNull(shown(faq, "开课前7天以上申请可全额退款，之后按课程须知处理。"));
		assertNotNull(shown(faq, "忘记密码怎么办？"));

		// 第一页还在加载时点“查看更多”，不再发第二个请求
		UserCommonQuestionActivity loading = Robolectric.buildActivity(UserCommonQuestionActivity.class).create().get();
		ListView list = (ListView) loading.findViewById(R.id.x_list_view);
		// The footer sits at the last adapter position, and its first child is the control that
		// asks for more.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		idleUntil(() -> list.getCount() > 1);
		idleRequests();
		// Header and footer views are taken out of the count, leaving exactly the first page's 4
		// rows.
		assertEquals(4, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void anEmptyFeedbackIsRefusedAndAWrittenOneSent() throws Exception {
		loginDemo();
		UserFeedbackActivity feedback = start(UserFeedbackActivity.class, null);
		// toastOf clicks the view and returns the toast text; an empty box must leave the screen
		// open.
		assertEquals("请输入反馈内容", toastOf(feedback, R.id.rl_send));
		assertFalse(feedback.isFinishing());
		waitFor(1500);

		type(feedback, R.id.feedback, "希望增加周末的短途课程");
		click(feedback, R.id.rl_send);
		// A sent feedback finishes the screen and leaves a thank-you toast.
		idleUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsLeadsToTheUserAgreement() throws Exception {
		UserAboutUsActivity about = start(UserAboutUsActivity.class, null);
		assertEquals("关于开窍", text(about, R.id.tv_header_title));
		click(about, R.id.ll_goto_reader);
		// The agreement screen opened from about-us must have its own title.
		assertEquals("用户协议", text(next(UserAgreementActivity.class), R.id.tv_header_title));
	}
}
