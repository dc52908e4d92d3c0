package com.zenderia.kidsbang.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.ToggleButton;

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

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J36 favourites, J37 messages, J38 settings, J39 FAQ, J40 feedback, J41 about and agreement. */
public class MineListsTest extends OrderTestBase {

	@Test
	public void favouritesListTheSavedCoursesAndOpenThem() throws Exception {
		login();
		UserCollectionActivity favourites = start(UserCollectionActivity.class, intent(UserCollectionActivity.class));
		idleUntil(() -> find(favourites, "奥森湿地自然观察营") != null);
		click(find(favourites, "小小机器人工程师"));
		Intent course = nextIntent();
		assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
		assertEquals(3, course.getIntExtra("course_id", 0));
	}

	@Test
	public void emptyListsSaySo() throws Exception {
		loginNewUser();
		UserCollectionActivity favourites = start(UserCollectionActivity.class, intent(UserCollectionActivity.class));
		idleUntil(() -> find(favourites, "您还未收藏任何课程哦") != null);
		UserOrderActivity orders = start(UserOrderActivity.class, intent(UserOrderActivity.class));
		idleUntil(() -> find(orders, "您目前没有未付款的订单哦") != null);
	}

	@Test
	public void messagesOpenTheirOrderOrInstitution() throws Exception {
		login();
		MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
		click(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2));
		idleUntil(() -> find(main, "您报名的《小小机器人工程师》已支付成功。") != null);
		assertNotNull(find(main, "欢迎来到开窍，发现适合孩子的自然、科学、艺术与人文课程。"));
		click(find(main, "您报名的《小小机器人工程师》已支付成功。"));
		assertEquals(UserOrderActivity.class.getName(), nextIntent().getComponent().getClassName());

		click(find(main, "机构消息"));
		idleUntil(() -> find(main, "机器人课程新增周末班。") != null);
		click(find(main, "机器人课程新增周末班。"));
		Intent institution = nextIntent();
		assertEquals(CourseInstitutionActivity.class.getName(), institution.getComponent().getClassName());
		assertEquals(2, ((CourseInstitutionModel) institution.getSerializableExtra("model")).getId());
	}

	@Test
	public void settingsLeadToEachPlace() throws Exception {
		login();
		UserSettingActivity settings = start(UserSettingActivity.class, intent(UserSettingActivity.class));
		ToggleButton push = (ToggleButton) settings.findViewById(R.id.tb_push);
		boolean was = push.isChecked();
		click(settings.findViewById(R.id.rl_push));
		assertNotEquals(was, push.isChecked());
		int[] rows = {R.id.rl_account, R.id.rl_about, R.id.rl_question, R.id.rl_suggestion};
		Class<?>[] screens = {UserAccountSecurityActivity.class, UserAboutUsActivity.class,
				UserCommonQuestionActivity.class, UserFeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(settings.findViewById(rows[i]));
			assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
		}
		click(settings.findViewById(R.id.rl_judge));
		assertEquals(Uri.parse("market://details?id=com.zenderia.kidsbang"), nextIntent().getData());
	}

	@Test
	public void theAccountFaqShowsQuestionsWithAnswers() throws Exception {
		UserCommonQuestionActivity faq = start(UserCommonQuestionActivity.class,
				intent(UserCommonQuestionActivity.class));
		idleUntil(() -> find(faq, "报名后可以退款吗？") != null);
		assertNotNull(find(faq, "开课前7天以上申请可全额退款，之后按课程须知处理。"));
		assertNotNull(find(faq, "忘记密码怎么办？"));
	}

	@Test
	public void anEmptyFeedbackIsRefusedAndAWrittenOneSent() throws Exception {
		login();
		UserFeedbackActivity feedback = start(UserFeedbackActivity.class, intent(UserFeedbackActivity.class));
		click(feedback.findViewById(R.id.rl_send));
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		((EditText) feedback.findViewById(R.id.feedback)).setText("希望增加周末的短途课程");
		click(feedback.findViewById(R.id.rl_send));
		idleUntil(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutUsLeadsToTheUserAgreement() throws Exception {
		UserAboutUsActivity about = start(UserAboutUsActivity.class, intent(UserAboutUsActivity.class));
		assertEquals("关于开窍", text(about, R.id.tv_header_title));
		click(about.findViewById(R.id.ll_goto_reader));
		assertEquals("用户协议", text(next(UserAgreementActivity.class), R.id.tv_header_title));
	}
}
