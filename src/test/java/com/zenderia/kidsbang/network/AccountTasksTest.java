/*
 * Runs the account tasks and the filtered course search against the backend and checks both the
 * listener's results and what login leaves on the device. Each task reports to an
 * HttpSuccessListener. Result keeps that HttpTaskResult, and await waits through idleUntil until
 * it is set, so a test starts a task, awaits it, then reads its status, message or data.
 * Registration first needs a code from GetVcodeTask. The register and login tasks get no start
 * call, yet their answers are still awaited. Login data is parsed with fastjson into UserModel,
 * which LoginHelper then stores.
 */
package com.zenderia.kidsbang.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.tasks.search.SearchCourseWithTypeTask;
import com.zenderia.kidsbang.tasks.user.GetVcodeTask;
import com.zenderia.kidsbang.tasks.user.UserLoginTask;
import com.zenderia.kidsbang.tasks.user.UserRegisterTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The account and course-list tasks, built and started as the screens do, against the backend
 * stand-in.
 */
public class AccountTasksTest extends BackendTestBase {

	/**
	 * The application context: none of these tasks is tied to a screen.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	/** Keeps what a task hands its listener. */
	static class Result implements HttpSuccessListener {
		/**
		 * Stays null until finish runs; await returns once it is set, so each Result serves one
		 * request.
		 */
		HttpTaskResult mResult;

		@Override
		public void finish(HttpTaskResult result) {
			mResult = result;
		}

		HttpTaskResult await() throws Exception {
			idleUntil(() -> mResult != null);
			return mResult;
		}
	}

	@Test
	public void registerThenLogIn() throws Exception {
		Result vcode = new Result();
		new GetVcodeTask(mContext, "13900001111", GetVcodeTask.TYPE_REGISTER, vcode).start();
		// the code is a plain string in data: it must come through unquoted
		String code = vcode.await().getData();
		// The message is passed as the failure text, so a wrong code shows itself when the match
		// of exactly six digits fails.
		assertTrue(code, code.matches("\\d{6}"));

		Result register = new Result();
		// The password goes as its MD5 hash, the same hash the login below sends, so the two can
		// match.
		new UserRegisterTask(mContext, "13900001111", MD5.md5Encode("secret"), "乐乐&爸爸", null, code, register);
		assertTrue(register.await().getMessage(), register.mResult.getStatus());
		// The id from the register answer must equal the id that the login answer gives.
		int id = JSON.parseObject(register.mResult.getData(), UserModel.class).getId();

		Result login = new Result();
		new UserLoginTask(mContext, "13900001111", MD5.md5Encode("secret"), login);
		assertTrue(login.await().getStatus());
		UserModel user = JSON.parseObject(login.mResult.getData(), UserModel.class);
		assertEquals(id, user.getId());
		// the form's values arrive whole, '&' and Chinese included
		assertEquals("乐乐&爸爸", user.getNickname());
	}

	@Test
	public void logInKeepsUserAndChildren() throws Exception {
		Result login = new Result();
		new UserLoginTask(mContext, "13800138000", MD5.md5Encode("123456"), login);
		// This account's login answer must carry two children for the checks that follow.
		UserModel user = JSON.parseObject(login.await().getData(), UserModel.class);
		assertEquals(2, user.getChild().size());

		// setUserInfo is the step that writes to preferences and to the child table; everything
		// below reads those stores, not the parsed user.
		LoginHelper.getInstance().setUserInfo(user);

		UserModel saved = PreferencesHelper.getInstance().loadUserInfo();
		assertEquals(1, saved.getId());
		assertEquals("13800138000", saved.getTelephone());
		assertEquals(user.getNickname(), saved.getNickname());
		// Children are filed under the user's id as a string, "1", which matches saved.getId().
		List<ChildModel> children = new ChildDBManager().getChildredList("1");
		assertEquals(2, children.size());
		// the first child becomes the current one
		assertEquals(user.getChild().get(0).getId(), LoginHelper.getInstance().getChild().getId());
		assertEquals(user.getChild().get(0).getId(), PreferencesHelper.getInstance().loadChild().getId());
	}

	@Test
	public void wrongPasswordFailsWithTheBackendsMessage() throws Exception {
		Result login = new Result();
		new UserLoginTask(mContext, "13800138000", MD5.md5Encode("654321"), login);
		// A wrong password gives a false status, the backend's own message, and null data.
		assertFalse(login.await().getStatus());
		assertEquals("密码错误", login.mResult.getMessage());
		assertNull(login.mResult.getData());
	}

	@Test
	public void filteredCourseListHoldsOnlyMatchingCourses() throws Exception {
		ConditionHelper conditions = ConditionHelper.getInstance();
		// its own request for the options answers first and clears any choice
		idleRequests();
		HashMap<String, Boolean> language = new HashMap<String, Boolean>();
		// Only keys mapped to true should filter: language 3 is chosen, and 1 is present but set
		// to false.
		language.put("3", true);
		language.put("1", false);
		conditions.addCondition(ConditionHelper.TAG_LANGUAGE, language);
		conditions.addCondition(ConditionHelper.TAG_AGE, "9");

		Result list = new Result();
		new SearchCourseWithTypeTask(mContext, 0, 4, 0, 1, list).start();
		List<CourseDetailModel> courses = JSON.parseArray(list.await().getData(), CourseDetailModel.class);
		// The non-empty check stops the loop below from passing with nothing to check.
		assertFalse(courses.isEmpty());
		for (CourseDetailModel course : courses) {
			// Language 3 must appear among the comma-separated ids, and 9 must lie inside the
			// inclusive age range: a 6 to 9 course passes, a 10 to 12 course fails.
			assertTrue(course.getName(), Arrays.asList(course.getLanguage_id().split(",")).contains("3"));
			assertTrue(course.getName(), course.getMin_age() <= 9 && 9 <= course.getMax_age());
		}
	}
}
