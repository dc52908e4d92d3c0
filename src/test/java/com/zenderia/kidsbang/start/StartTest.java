/*
 * Follows the app from the launcher. On first launch SplashActivity shows a three-page guide and
 * starts MainTabActivity only after the last page is reached; once the guide preference is off it
 * goes straight there. The main tabs open on the home tab with a banner and a course list loaded
 * from the test server. A tapped push notification carries a message type that selects the Dynamic
 * tab and the messages it shows.
 */
package com.zenderia.kidsbang.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.splash.SplashActivity;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends BackendTestBase {

	private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	@Test
	public void firstLaunchShowsTheGuideThenTheBackendsHomePage() throws Exception {
		SplashActivity splash = start(SplashActivity.class, LAUNCHER);
		// Gives the splash 2000 ms; while the guide shows, no activity may have been started.
		waitFor(2000);
		ViewPager guide = (ViewPager) splash.findViewById(R.id.splash_pager);
		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(3, guide.getAdapter().getCount());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Page 2 is the last of the three; 1200 ms later the splash has started the main tabs and
		// is finishing.
		guide.setCurrentItem(2);
		waitFor(1200);
		Intent main = nextIntent(MainTabActivity.class);
		assertTrue(splash.isFinishing());

		MainTabActivity tabs = start(MainTabActivity.class, main);
		assertEquals("tag_home", ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		ImageView banner = (ImageView) tabs.findViewById(R.id.iv_banner_img);
		// The banner's tag holds its image URL, which must point under the test server's /images/.
		assertTrue(((String) banner.getTag()).startsWith(mServer.url() + "/images/"));
		// the list holds the home header, the category bar, then the courses
		ListAdapter courses = ((ListView) tabs.findViewById(R.id.xlistview)).getAdapter();
		// Position 2 skips the home header and the category bar to reach the first course.
		CourseDetailModel first = (CourseDetailModel) courses.getItem(2);
		assertFalse(first.getName().isEmpty());
	}

	@Test
	public void laterLaunchesGoStraightToTheMainTabs() throws Exception {
		// With the guide turned off, the pager stays gone and the splash moves straight on.
		PreferencesHelper.getInstance().setShowGuideView(false);
		SplashActivity splash = start(SplashActivity.class, LAUNCHER);
		waitFor(2000);
		assertEquals(View.GONE, splash.findViewById(R.id.splash_pager).getVisibility());
		nextIntent(MainTabActivity.class);
	}

	/** A tapped push message opens the Dynamic tab on the messages of its type. */
	@Test
	public void aTappedPushMessageOpensItsMessages() throws Exception {
		loginDemo();
		UMessage message = new UMessage();
		message.extra.put("message_type", "msg_institution");
		// The message_type extra picks which messages open; the first text must show and the
		// second must be absent.
		PushAgent.getInstance(RuntimeEnvironment.getApplication()).tapNotification(message);
		MainTabActivity tabs = next(MainTabActivity.class);
		assertEquals("tag_dynamic", ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		idleUntil(() -> shown(tabs, "机器人课程新增周末班。") != null);
		assertNull(shown(tabs, "欢迎来到开窍，发现适合孩子的自然、科学、艺术与人文课程。"));
	}
}
