package com.zenderia.kidsbang.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.openapi.ThirdPartyLoginTask;
import com.zenderia.kidsbang.tasks.user.UserLoginTask;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signs a person in, and finds and clicks what the screens show. */
public abstract class OrderTestBase extends BackendTestBase {

	/** Signs in the demo user (id 1, with orders and coupons) as the login screen does. */
	protected static void login() throws Exception {
		signIn(false);
	}

	/** Signs in a new account (no orders, coupons or favourites), made by a WeChat sign-in. */
	protected static void loginNewUser() throws Exception {
		signIn(true);
	}

	private static void signIn(boolean newUser) throws Exception {
		final UserModel[] user = new UserModel[1];
		HttpSuccessListener listener = new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				user[0] = JSON.parseObject(result.getData(), UserModel.class);
			}
		};
		if (newUser) {
			new ThirdPartyLoginTask(RuntimeEnvironment.getApplication(), ThirdPartyLoginTask.PLATFORM_WECHAT,
					"onewuser", "token", 0, "", "新用户", listener).start();
		} else {
			new UserLoginTask(RuntimeEnvironment.getApplication(), "13800138000", MD5.md5Encode("123456"), listener);
		}
		idleUntil(() -> user[0] != null);
		LoginHelper.getInstance().setUserInfo(user[0]);
	}

	protected static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown TextView with that text (spaces around left out) under root, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString().trim())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static TextView find(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	/** The list row that holds the view. */
	protected static View row(View v) {
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Clicks the view, or the nearest view above it that takes clicks, or its list row. */
	protected static void click(View v) throws Exception {
		assertNotNull(v);
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
		idleRequests();
	}

	/** The dialog on top that shows a message. */
	protected static Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.tv_message).isShown()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no dialog");
	}

	protected static String dialogText() {
		return ((TextView) dialog().findViewById(R.id.tv_message)).getText().toString();
	}

	/** Waits for the dialog with that message and taps its first button. */
	protected static void answer(final String message) throws Exception {
		idleUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && message.equals(((TextView) d.findViewById(R.id.tv_message)).getText().toString())) {
					return true;
				}
			}
			return false;
		});
		click(dialog().findViewById(R.id.btn_left));
	}

	/** The next activity started, which must be of that class, then started itself. */
	protected static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent intent = nextIntent();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

	/** Waits for the next activity started (requests and the WeChat stand-in answer later). */
	protected static Intent nextIntent() throws Exception {
		idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
