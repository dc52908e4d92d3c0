package com.zenderia.kidsbang;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTestBase {

	@Test
	public void firstLaunchShowsGuideThenHome() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
		idleRequests();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		ViewPager pager = (ViewPager) splash.get().findViewById(R.id.splash_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		idleRequests();
		assertNotNull(main);
	}
}
