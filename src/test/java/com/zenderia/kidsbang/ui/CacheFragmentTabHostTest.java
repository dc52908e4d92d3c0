/*
 * Checks that MainTabActivity keeps one fragment per tab tag and switches tabs by hiding and
 * showing those fragments. After a recreate, the fragment manager restores both fragments, and
 * exactly one of them may be visible.
 */
package com.zenderia.kidsbang.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

/**
 * The main tabs keep each tab's fragment: switching away and back shows the same one again.
 */
public class CacheFragmentTabHostTest extends BackendTestBase {

	@Test
	public void switchingTabsKeepsEachTabsFragment() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		FragmentManager fragments = main.getSupportFragmentManager();
		Fragment home = fragments.findFragmentByTag("tag_home");
		assertTrue(home.isVisible());

		// Tab 1 is the course tab; its fragment exists after the first switch, and home is hidden
		// rather than removed.
		click(tab(main, 1));
		Fragment course = fragments.findFragmentByTag("tag_course");
		assertTrue(course.isVisible());
		assertTrue(home.isHidden());

		click(tab(main, 0));
		// assertSame shows the manager hands back the very same instance, so whatever a fragment
		// holds survives a tab switch.
		assertSame(home, fragments.findFragmentByTag("tag_home"));
		assertTrue(home.isVisible());
		assertTrue(course.isHidden());

		click(tab(main, 1));
		assertSame(course, fragments.findFragmentByTag("tag_course"));
		assertTrue(course.isVisible());
	}

	@Test
	public void recreatedScreenShowsOneCopyOfOneTab() throws Exception {
		// Built with a controller rather than start, so the test can recreate the activity.
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		idleRequests();
		click(tab(controller.get(), 1));
		// a rotation: the fragment manager brings back both fragments
		controller.recreate();
		idleRequests();
		ViewGroup content = (ViewGroup) controller.get().findViewById(R.id.realtabcontent);
		// Both restored fragments sit in the content container, and counting visible children
		// checks that the restore did not show both at once.
		assertEquals(2, content.getChildCount());
		int shown = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown++;
			}
		}
		assertEquals(1, shown);
	}
}
