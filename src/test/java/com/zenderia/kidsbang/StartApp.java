/*
 * main starts a BackendServer and points the app's HttpTask at its URL through a system property.
 * It then runs the nested Phone class under JUnitCore, so Robolectric's runner hosts the
 * activities, and stops the server once the run returns. Phone.launch drives the screens in order
 * and advances the main looper between steps with run. save draws each screen into a PNG, and the
 * shared mShot counter numbers the files in the order they were taken.
 */
package com.zenderia.kidsbang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.splash.SplashActivity;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.server.BackendServer;
import com.zenderia.kidsbang.view.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone's launcher does, with Robolectric as the phone and the backend
 * stand-in on the loopback: the splash, the first-run guide, then the main tabs. Each screen shown
 * is saved as a PNG under target/screens/. Not a test: the README's start command runs it.
 */
public class StartApp {

	public static void main(String[] args) {
		BackendServer server = BackendServer.start(0);
		// Set before runClasses, so requests the app makes during the Phone run go to this server.
		System.setProperty(HttpTask.SERVER_PROPERTY, server.url());
		Result result = JUnitCore.runClasses(Phone.class);
		server.stop();
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.out.println(result.wasSuccessful() ? "Screens saved in target/screens/" : "The start failed");
		// Exits with 0 when every test passed and 1 otherwise, so the start command can tell the
		// two apart.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public static class Phone {
		/**
		 * Prefixes each file name; because save pre-increments it, the first picture is
		 * 1_splash.png and the next is 2_guide_1.png.
		 */
		private int mShot = 0;

		@Test
		public void launch() throws Exception {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("com.zenderia.kidsbang", SplashActivity.class.getName());
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
			run(300);
			save(splash, "splash");
			run(2000);
			ViewPager guide = (ViewPager) splash.findViewById(R.id.splash_pager);
			for (int page = 0; page < guide.getAdapter().getCount(); page++) {
				// Passing false jumps straight to the page with no scroll animation, so the
				// picture shows the whole page.
				guide.setCurrentItem(page, false);
				run(300);
				save(splash, "guide_" + (page + 1));
			}
			run(1500);
			// The intent the splash started is replayed into buildActivity, so MainTabActivity
			// gets the same extras.
			Intent next = shadowOf(splash).getNextStartedActivity();
			MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
			run(3000);
			save(main, "home");
			XListView list = (XListView) main.findViewById(R.id.xlistview);
			list.setSelection(2);
			run(1500);
			save(main, "home_courses");
		}

		/** Lets the app run for that long: its timers fire and the backend's answers arrive. */
		private void run(long millis) throws InterruptedException {
			// Steps of 50 ms, rounded up: 300 gives 6 steps and 1500 gives 30. The 5 ms real sleep
			// gives other threads wall-clock time while the looper's clock advances.
			for (long t = 0; t < millis; t += 50) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(5);
			}
		}

		private void save(Activity activity, String name) throws Exception {
			View view = activity.getWindow().getDecorView();
			// The qualifiers set 360x640 dp at xhdpi (density 2), so the bitmap is 720x1280
			// pixels.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, (++mShot) + "_" + name + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
	}
}
