package com.zenderia.kidsbang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.db.DBOpenHelper;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.server.BackendServer;
import com.zenderia.kidsbang.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in, with the app's singletons reset (Robolectric
 * gives every test a new application, but the classes' static fields live on), and drives the
 * screens as a person does: start, tap, type, read, answer dialogs, follow the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	protected BackendServer mServer;

	/** The screens started, to pause and resume them. */
	private static final Map<Activity, ActivityController<?>> sScreens = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		// Port 0 takes any free port.
		mServer = BackendServer.start(0);
		// Set before any screen starts in the test.
		System.setProperty(HttpTask.SERVER_PROPERTY, mServer.url());
		// Only static fields whose type is the class itself are cleared. This drops the instances
		// kept from the previous test; other static fields keep their values.
		for (Class<?> c : new Class<?>[]{PreferencesHelper.class, LoginHelper.class,
				ConditionHelper.class, DBOpenHelper.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	@After
	public void stopBackend() {
		// sScreens is static, so it is cleared to keep no activity from one test in the next.
		System.clearProperty(HttpTask.SERVER_PROPERTY);
		mServer.stop();
		sScreens.clear();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 s of real time. Each round runs the main looper's due work, then
		// sleeps 10 ms so other threads can post their answers.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Lets every request in flight answer. */
	protected static void idleRequests() throws Exception {
		// About 300 ms of real time in all. A slower request is not waited for here; use idleUntil
		// instead.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lets the screens lay out (frames run on the main looper's clock) and requests answer. */
	protected static void settle() throws Exception {
		idleRequests();
		// Advancing the looper's clock 100 ms between two rounds lets delayed layout work run.
		waitFor(100);
		idleRequests();
	}

	/** The person reads the screen that long (timers run). */
	protected static void waitFor(long millis) {
		// This moves the main looper's clock, not real time: messages due within that span run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Starts a screen as the phone does (a null intent: as from the launcher). */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		// setup creates, starts and resumes the screen. The controller is kept so that leave and
		// back can drive it later.
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
		sScreens.put(screen.get(), screen);
		idleRequests();
		return screen.get();
	}

	/** Another screen comes over this one: it pauses. */
	protected static void leave(Activity from) {
		// Only screens started through start or next are in sScreens.
		sScreens.get(from).pause();
	}

	/** The person is back on this screen (the one above it closed): it pauses, unless left, and resumes. */
	protected static void back(Activity to) throws Exception {
		ActivityController<?> screen = sScreens.get(to);
		// A screen can only be resumed from paused, so one that was not left is paused first.
		if (to.isResumed()) {
			screen.pause();
		}
		screen.resume();
		settle();
	}

	/** The next activity started (waiting for it: requests and stand-ins answer later). */
	protected static Intent nextIntent() throws Exception {
		// peek leaves the intent queued; get takes it, so each call returns the following start.
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The next activity started, which must be of that class. */
	protected static Intent nextIntent(Class<?> type) throws Exception {
		Intent intent = nextIntent();
		// Only the component's class name is compared.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next activity started, which must be of that class, started itself. */
	protected static <T extends Activity> T next(Class<T> type) throws Exception {
		return start(type, nextIntent(type));
	}

	/** Every shown text under root, one per line. */
	protected static String texts(View root) {
		StringBuilder out = new StringBuilder();
		for (View v : shownViews(root)) {
			// Hidden views and empty texts are left out.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.append(((TextView) v).getText()).append('\n');
			}
		}
		return out.toString();
	}

	protected static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Each text is shown under root. */
	protected static void assertShows(View root, String... wanted) {
		String shown = texts(root);
		for (String text : wanted) {
			assertTrue("no \"" + text + "\" in\n" + shown, shown.contains(text));
		}
	}

	protected static void assertShows(Activity a, String... wanted) {
		assertShows(a.getWindow().getDecorView(), wanted);
	}

	/** The first shown TextView under root whose text (spaces around left out) is text, or null. */
	protected static TextView shown(View root, String text) {
		for (View v : shownViews(root)) {
			// The trimmed text must match exactly, not just contain the wanted text.
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
				return (TextView) v;
			}
		}
		return null;
	}

	protected static TextView shown(Activity a, String text) {
		return shown(a.getWindow().getDecorView(), text);
	}

	/** The same, which must be there. */
	protected static TextView find(View root, String text) {
		TextView found = shown(root, text);
		if (found == null) {
			throw new AssertionError("no \"" + text + "\" on screen:\n" + texts(root));
		}
		return found;
	}

	protected static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The first shown view of that id. */
	protected static View find(Activity a, int id) {
		// Unlike findViewById, this skips views that are not shown.
		for (View v : shownViews(a.getWindow().getDecorView())) {
			if (v.getId() == id) {
				return v;
			}
		}
		throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
	}

	private static List<View> shownViews(View root) {
		ArrayList<View> out = new ArrayList<View>();
		// A view that is not shown drops its whole subtree. The order is depth first, parent
		// before children.
		if (root.isShown()) {
			out.add(root);
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(shownViews(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Sets the text directly, without key events.
	 */
	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	/** Clicks the view, or the nearest view above it that takes clicks, or its list row; requests answer. */
	protected static void click(View v) throws Exception {
		assertNotNull("nothing to click", v);
		// Climbs to the nearest ancestor with a click listener, stopping at a list row so that the
		// row goes through item click.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View
				&& !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		// performItemClick gets the row's position from the list itself, headers counted.
		if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		idleRequests();
	}

	protected static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	/** The toast a click shows (BaseActivity drops a toast within 1.5 s of the last one). */
	protected static String toastOf(Activity a, int id) throws Exception {
		// Waiting 1.6 s puts the click past the 1.5 s window. The reset makes the latest toast one
		// from this click.
		waitFor(1600);
		ShadowToast.reset();
		click(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The list row that holds the view. */
	protected static View row(View v) {
		// Climbs until the parent is the AdapterView.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The main screen's tab at that index. */
	protected static View tab(Activity main, int index) {
		return ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index);
	}

	/** The popup window shown last. */
	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The dialogs that show, the top one first. */
	private static List<Dialog> dialogs() {
		ArrayList<Dialog> out = new ArrayList<Dialog>();
		// Inserting each at the front reverses the shown order, so the last shown comes first;
		// dismissed dialogs are dropped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				out.add(0, d);
			}
		}
		return out;
	}

	/** The dialog on top. */
	protected static Dialog dialog() {
		assertFalse("no dialog", dialogs().isEmpty());
		return dialogs().get(0);
	}

	/** The message of the CustomDialog on top that shows one, or null. */
	protected static String dialogMessage() {
		for (Dialog d : dialogs()) {
			// Searches from the top dialog down; dialogs without a shown tv_message are skipped.
			View message = d.findViewById(R.id.tv_message);
			if (message != null && message.isShown()) {
				return ((TextView) message).getText().toString();
			}
		}
		return null;
	}

	/** Taps the button of that caption on the dialog on top. */
	protected static void answer(String button) throws Exception {
		click(find(dialog().getWindow().getDecorView(), button));
	}

	/** Chooses 从相册选择 in the picture dialog the screen opened: the gallery's request. */
	protected static ShadowActivity.IntentForResult pickFromGallery(Activity a) {
		// Taps the second item of the latest AlertDialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		return asked;
	}

	protected static UserModel user() {
		return LoginHelper.getInstance().getUserInfo();
	}

	/** Logs in on the login screen started with that intent (null: its own), which closes. */
	protected static UserLoginActivity login(Intent intent, String phone, String password, boolean remember)
			throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, intent);
		type(login, R.id.et_phone_number, phone);
		type(login, R.id.et_password, password);
		// One tap toggles the remember option.
		if (remember) {
			click(login, R.id.tv_remember_login);
		}
		click(login, R.id.rl_login_btn);
		// Waits up to idleUntil's 10 s for the login screen to finish.
		idleUntil(login::isFinishing);
		return login;
	}

	/** Logs in as the demo user (id 1: two children, one parent, favourites, coupons, orders). */
	protected static void loginDemo() throws Exception {
		login(null, "13800138000", "123456", false);
		assertEquals(1, user().getId());
	}

	/** Logs in with WeChat on the login screen: a new account, without phone, children or orders. */
	protected static UserLoginActivity loginNewUser() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.rl_login_wx);
		// The WeChat screen comes over the login screen, so the login screen pauses first.
		leave(login);
		// Starts the WXEntryActivity from the intent and waits until it finishes.
		idleUntil(next(WXEntryActivity.class)::isFinishing);
		return login;
	}
}
