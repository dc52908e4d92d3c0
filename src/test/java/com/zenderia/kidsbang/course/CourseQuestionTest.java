package com.zenderia.kidsbang.course;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CoursePublishQuestionActivity;
import com.zenderia.kidsbang.activity.course.CourseQuestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class CourseQuestionTest extends CourseTestBase {

	private CourseQuestionActivity questions(int courseId) throws Exception {
		return start(CourseQuestionActivity.class, new Intent().putExtra("course_id", courseId));
	}

	/** Common questions, then the course's inquiries with the institution's answer, or none. */
	@Test
	public void commonQuestionsAndInquiries() throws Exception {
		CourseQuestionActivity questions = questions(1);
		assertShows(questions, "开课前7天以上申请可全额退款，之后按课程须知处理。");
		tap(find(questions, "课程咨询"));
		assertShows(questions, "5岁半可以报名吗？", "建议满6岁参加，活动需要一定的独立能力。", "自然之友营地");
		// Course 2 has no inquiries, so the empty text shows.
		CourseQuestionActivity none = questions(2);
		tap(find(none, "课程咨询"));
		assertShows(none, "暂无任何课程咨询");
	}

	/**
	 * Logged out, 我要提问 asks to log in first, then opens the question screen (not the
	 * favourite, which has its own login); the question sent shows under the course's inquiries.
	 */
	@Test
	public void askAfterLogin() throws Exception {
		CourseQuestionActivity questions = questions(2);
		tap(questions.findViewById(R.id.rl_ask));
		answer("去登录");
		logInFor(questions);
		CoursePublishQuestionActivity ask = next(CoursePublishQuestionActivity.class);
		// The login's result went to the question and not to the favourite, so there is no 收藏成功
		// toast.
		assertNotEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// An empty question is refused with a toast and is not sent.
		tap(ask.findViewById(R.id.rl_ask));
		assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
		EditText question = (EditText) ask.findViewById(R.id.et_question);
		question.setText("雨林里有蚊子吗？");
		// Sent with the keyboard's send action rather than the button.
		question.onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		answer("确认");
		assertTrue(ask.isFinishing());
		// A new screen loads the inquiries again, so the question was stored.
		CourseQuestionActivity again = questions(2);
		tap(find(again, "课程咨询"));
		assertShows(again, "雨林里有蚊子吗？", "乐乐妈妈");
	}
}
