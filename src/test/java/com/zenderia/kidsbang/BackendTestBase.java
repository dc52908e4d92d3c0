package com.zenderia.kidsbang;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenderia.kidsbang.db.DBOpenHelper;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in, with the app's singletons reset (Robolectric
 * gives every test a new application, but the classes' static fields live on).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
	protected BackendServer mServer;

	@Before
	public void startBackend() throws Exception {
		mServer = BackendServer.start(0);
		System.setProperty(HttpTask.SERVER_PROPERTY, mServer.url());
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
		System.clearProperty(HttpTask.SERVER_PROPERTY);
		mServer.stop();
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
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
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idleRequests();
		return controller.get();
	}
}
