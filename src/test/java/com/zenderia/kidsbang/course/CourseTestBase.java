package com.zenderia.kidsbang.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.search.ChoiceActivity;
import com.zenderia.kidsbang.activity.search.SearchConditionActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;

import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The course screens, tall enough to tap what they show. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CourseTestBase extends BackendTestBase {

	/** A finger's tap on the middle of the view, sent to its window as the screen sends it. */
	static void tap(View v) throws Exception {
		// scrolled into sight first, as the person does
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		// Settles after the scroll so that the location read next is current.
		settle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The middle of the view, in window coordinates, which is what the root view expects.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Sent to the root so that the touch goes through every parent's dispatch and
		// interception, as a real finger's does.
		View window = v.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 50 ms between down and up counts as a tap, well short of a long press.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** On the filter screen: opens that row's choices, picks the option, confirms, and is back. */
	static void choose(SearchConditionActivity filters, String row, String option) throws Exception {
		tap(find(filters, row));
		ChoiceActivity choices = next(ChoiceActivity.class);
		tap(find(choices, option));
		tap(find(choices, "确定"));
		back(filters);
	}

	/** The course screen of that course was started, and is started. */
	static CourseActivity assertOpensCourse(int id) throws Exception {
		CourseActivity course = next(CourseActivity.class);
		assertEquals(id, course.getIntent().getIntExtra("course_id", 0));
		return course;
	}

	/**
	 * From's login prompt ("去登录") opened the login screen for a result: logs the demo user in
	 * there and hands its result back to from.
	 */
	static void logInFor(Activity from) throws Exception {
		Intent asked = nextIntent(UserLoginActivity.class);
		UserLoginActivity login = login(asked, "13800138000", "123456", false);
		// Robolectric does not deliver the login's result on its own. It is handed back with the
		// intent that asked for it, so the request matches.
		shadowOf(from).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		settle();
	}
}
