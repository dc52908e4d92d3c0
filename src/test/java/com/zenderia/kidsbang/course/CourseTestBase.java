package com.zenderia.kidsbang.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on the course screens: tap, type, read the screen, follow the next screen. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CourseTestBase extends BackendTestBase {

	/** Lets the screens lay out (frames run on the main looper's clock) and requests answer. */
	static void settle() throws Exception {
		idleRequests();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		idleRequests();
	}

	/** The person reads the screen for a while (a toast is shown at most once in 1.5 s). */
	static void later() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Every shown text under root, one per line. */
	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		for (View v : shown(root)) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.append(((TextView) v).getText()).append('\n');
			}
		}
		return out.toString();
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Each text is shown under root. */
	static void assertShows(View root, String... wanted) {
		String shown = texts(root);
		for (String text : wanted) {
			assertTrue("no \"" + text + "\" in\n" + shown, shown.contains(text));
		}
	}

	static void assertShows(Activity a, String... wanted) {
		assertShows(a.getWindow().getDecorView(), wanted);
	}

	/** The first shown view under root whose text is exactly text. */
	static View find(View root, String text) {
		for (View v : shown(root)) {
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
				return v;
			}
		}
		throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(root));
	}

	static View find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The first shown view of that id. */
	static View shownById(Activity a, int id) {
		for (View v : shown(a.getWindow().getDecorView())) {
			if (v.getId() == id) {
				return v;
			}
		}
		throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
	}

	private static ArrayList<View> shown(View root) {
		ArrayList<View> out = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		out.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(shown(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** A finger's tap on the middle of the view, sent to its window as the screen sends it. */
	static void tap(View v) throws Exception {
		// scrolled into sight first, as the person does
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		settle();
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View window = v.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	static void click(View v) throws Exception {
		v.performClick();
		settle();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps the button of that caption on the dialog shown last. */
	static void answerDialog(String button) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		click(find(dialog.getWindow().getDecorView(), button));
	}

	private final Map<Activity, ActivityController<?>> mScreens = new HashMap<Activity, ActivityController<?>>();

	/** Starts a screen as the phone does. */
	<T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		mScreens.put(screen.get(), screen);
		settle();
		return screen.get();
	}

	/** The screen from started, which must be of that type. */
	<T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** from started the course screen of that course. */
	CourseActivity assertOpensCourse(Activity from, int id) throws Exception {
		CourseActivity course = next(from, CourseActivity.class);
		assertEquals(id, course.getIntent().getIntExtra("course_id", 0));
		return course;
	}

	/** The person is back on this screen (the one above it closed). */
	void back(Activity to) throws Exception {
		mScreens.get(to).pause().resume();
		settle();
	}

	/**
	 * From's login prompt ("去登录") opened the login screen for a result: logs the demo user in
	 * there and hands its result back to from.
	 */
	void logInFor(Activity from) throws Exception {
		Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
		UserLoginActivity login = next(from, UserLoginActivity.class);
		type(login, R.id.et_phone_number, "13800138000");
		type(login, R.id.et_password, "123456");
		click(login.findViewById(R.id.rl_login_btn));
		assertTrue(login.isFinishing());
		shadowOf(from).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		settle();
	}
}
