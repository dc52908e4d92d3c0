package com.zenderia.kidsbang.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.wxapi.WXEntryActivity;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the account screens as a person does: type, click, pick a picture, answer dialogs. */
public abstract class UserTestBase extends BackendTestBase {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The toast a click shows (BaseActivity drops a toast within 1.5 s of the last one). */
	static String toastOf(Activity a, int id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		ShadowToast.reset();
		click(a, id);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks for a verification code; the stand-in's SMS comes back into the code field. */
	static void getCode(Activity a) throws Exception {
		click(a, R.id.rl_get_verify_code);
		idleUntil(() -> text(a, R.id.et_verify_code).length() == 6);
	}

	/** Saves the family form, confirms the backend's message, and sees the screen close. */
	static void saveAndConfirm(Activity a, String message) throws Exception {
		click(a, R.id.rl_save_and_back);
		idleUntil(() -> message.equals(dialogMessage()));
		answer("确定");
		assertTrue(a.isFinishing());
	}

	/** The message of the dialog on top, or null when that is no CustomDialog. */
	static String dialogMessage() {
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
		return message == null ? null : message.getText().toString();
	}

	/** Clicks the button with that text in the dialog on top. */
	static void answer(String button) {
		View found = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
		if (found == null) {
			throw new AssertionError("no button " + button);
		}
		found.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && v.hasOnClickListeners() && v.isShown()
				&& text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The activity the screen started last, checked to be of that class. */
	static Intent next(Activity a, Class<?> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A picture file of that size, as the gallery has it. */
	static File picture(int width, int height) throws Exception {
		File file = File.createTempFile("picked", ".png");
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Chooses 从相册选择 in the MediaController dialog the screen opened, and gives the screen the
	 * gallery's answer for that file.
	 */
	static void pickFromGallery(Activity a, File file) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Logs in through the login screen. */
	static UserLoginActivity login(String phone, String password, boolean remember) throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		type(login, R.id.et_phone_number, phone);
		type(login, R.id.et_password, password);
		if (remember) {
			click(login, R.id.tv_remember_login);
		}
		click(login, R.id.rl_login_btn);
		idleUntil(login::isFinishing);
		return login;
	}

	static void loginDemo() throws Exception {
		login("13800138000", "123456", false);
		assertEquals(1, LoginHelper.getInstance().getUserInfo().getId());
	}

	/** Logs in with WeChat: a new account, without phone or children. */
	static void loginWithWeChat() throws Exception {
		UserLoginActivity login = start(UserLoginActivity.class, null);
		click(login, R.id.rl_login_wx);
		WXEntryActivity wx = start(WXEntryActivity.class, next(login, WXEntryActivity.class));
		idleUntil(wx::isFinishing);
	}

	/** The name on the Mine tab's child panel. */
	static String childShown(Activity main) {
		return ((TextView) main.findViewById(R.id.child_item).findViewById(R.id.tv_child_name)).getText().toString();
	}

	/** The main screen on its Mine tab. */
	static MainTabActivity mine() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
		idleRequests();
		return main;
	}
}
