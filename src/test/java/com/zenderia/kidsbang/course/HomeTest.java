package com.zenderia.kidsbang.course;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.search.SearchActivity;
import com.zenderia.kidsbang.activity.webview.WebViewActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends CourseTestBase {

	/** The home list (the server's page, shown from the next visit on) opens a course. */
	@Test
	public void homeListOpensACourse() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		// The server's page shows only from the next visit on, so the screen is left and come back
		// to first.
		back(main);
		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// 自然, newest first: the first row is the first course of the category
		String first = texts(list);
		assertTrue(first, first.indexOf("奥森湿地自然观察营") < first.indexOf("西双版纳雨林探秘"));
		tap(find(list, "奥森湿地自然观察营"));
		CourseActivity course = assertOpensCourse(1);
		assertEquals("奥森湿地自然观察营", text(course, R.id.tv_title));
		assertEquals("680.0起 ", text(course, R.id.tv_price));
	}

	/**
	 * A category shows its courses (none yet in the bundled home.json); load-more pages
	 * them in, and asks for page 2 after page 1 came, so no course shows twice.
	 */
	@Test
	public void categoriesAndLoadMore() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.xlistview);
		// This course is not in the bundled home.json, so it appears only once the category loads.
		assertFalse(texts(list).contains("小小机器人工程师"));
		tap(find(main, R.id.ll_course_science));
		click(find(list, "查看更多"));
		assertShows(list, "小小机器人工程师", "东京科学未来馆之旅");
		String science = texts(list);
		assertFalse(science.contains("奥森湿地自然观察营"));
		// A second 查看更多 leaves the list unchanged, so no course is added twice.
		click(find(list, "查看更多"));
		assertEquals(science, texts(list));
	}

	/** A banner or recommendation card opens its web page, course or search. */
	@Test
	public void promotionsOpenTheirTargets() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		// Banner page 0 opens course 1, page 1 opens a search, and page 2 opens a web page.
		tap(banner);
		assertOpensCourse(1);
		banner.setCurrentItem(1, false);
		settle();
		tap(banner);
		assertShows(next(SearchActivity.class), "东京科学未来馆之旅");
		banner.setCurrentItem(2, false);
		settle();
		tap(banner);
		WebViewActivity web = next(WebViewActivity.class);
		assertEquals("http://app.sample-host.example/Activity/summer",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		tap(find(main, "动手创造"));
		// The card pager then shows the 动手创造 recommendations.
		tap(main.findViewById(R.id.recommend_viewpager));
		assertOpensCourse(3);
	}

	/** After a page that failed to load, the next page that loads shows no failure. */
	@Test
	public void aFailedPageLeavesTheNextOneShown() throws Exception {
		String url = "http://app.sample-host.example/Activity/summer";
		WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("url", url));
		WebView page = (WebView) web.findViewById(R.id.webview);
		WebViewClient engine = shadowOf(page).getWebViewClient();
		// Robolectric's WebView loads nothing, so the client's callbacks for a failed load and
		// then a good one are called by hand.
		engine.onPageStarted(page, url, null);
		engine.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
		engine.onPageFinished(page, url);
		assertNotNull(shown(web, "加载失败..."));
		// The second load has no error, so the failure text must go away.
		engine.onPageStarted(page, url, null);
		engine.onPageFinished(page, url);
		assertNull(shown(web, "加载失败..."));
	}
}
