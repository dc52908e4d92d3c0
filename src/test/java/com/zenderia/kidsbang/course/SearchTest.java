package com.zenderia.kidsbang.course;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.search.ChoiceActivity;
import com.zenderia.kidsbang.activity.search.SearchActivity;
import com.zenderia.kidsbang.activity.search.SearchConditionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends CourseTestBase {

	private SearchActivity search(String keyword) throws Exception {
		SearchActivity search = start(SearchActivity.class, null);
		type(search, R.id.et_keyword, keyword);
		tap(find(search, "开始搜索"));
		return search;
	}

	/** From the home header, a keyword search lists courses with their institution; a row opens it. */
	@Test
	public void keywordSearchOpensACourse() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		tap(find(main, R.id.rl_header_right));
		SearchActivity search = next(SearchActivity.class);
		assertShows(search, "请输入关键词开始查询");
		// An empty keyword is refused with a toast.
		tap(find(search, "开始搜索"));
		assertEquals("请输入关键词...", ShadowToast.getTextOfLatestToast());
		waitFor(2000);
		type(search, R.id.et_keyword, "机器人");
		tap(find(search, "开始搜索"));
		// The toast gives the count of courses found.
		assertEquals("共找到1门课程", ShadowToast.getTextOfLatestToast());
		assertShows(search, "小小机器人工程师", "小牛顿科学馆");
		assertFalse(texts(search).contains("请输入关键词开始查询"));
		tap(find(search, "小小机器人工程师"));
		assertOpensCourse(3);
	}

	/** The type popup switches to institutions; their courses are found by its name. */
	@Test
	public void institutionSearch() throws Exception {
		SearchActivity search = start(SearchActivity.class, null);
		tap(search.findViewById(R.id.tv_search_type));
		PopupWindow popup = popup();
		click(popup.getContentView().findViewById(R.id.tv_search_institution));
		// The type label follows the popup's choice.
		assertEquals("机构", text(search, R.id.tv_search_type));
		type(search, R.id.et_keyword, "青青");
		tap(find(search, "开始搜索"));
		assertShows(search, "水彩与自然写生", "大英博物馆历史之旅");
		assertFalse(texts(search).contains("奥森湿地自然观察营"));
	}

	/**
	 * After the first results the button turns into 详细筛选 and opens the filters;
	 * back from them the search is run again with them.
	 */
	@Test
	public void resultsLeadToDetailedFilters() throws Exception {
		SearchActivity search = search("自然");
		assertShows(search, "奥森湿地自然观察营");
		// After the first results, the search button's text is 详细筛选.
		tap(find(search, "详细筛选"));
		SearchConditionActivity filters = next(SearchConditionActivity.class);
		choose(filters, "课程主题", "艺术创作");
		tap(find(filters, "确定"));
		back(search);
		assertShows(search, "水彩与自然写生");
		assertFalse(texts(search).contains("奥森湿地自然观察营"));
	}

	/** Every filter row opens the choice screen with its own options. */
	@Test
	public void everyFilterRowListsItsOptions() throws Exception {
		SearchConditionActivity filters = start(SearchConditionActivity.class, null);
		tap(find(filters, "更多筛选条件"));
		// Each pair is a row's title and one option that row lists.
		String[][] rows = {{"特别需求", "素食餐饮"}, {"课程主题", "历史寻访"}, {"多元智能纬度", "自然观察智能"},
				{"适合年龄", "14-15岁"}, {"课程时段", "小长假"}, {"课程长度", "7天以上"}, {"住宿安排", "寄宿家庭"},
				{"授课语言", "日文"}, {"参课人员", "亲子"}, {"安全保障", "全程医护"}, {"体能要求", "高"}};
		for (String[] row : rows) {
			tap(find(filters, row[0]));
			ChoiceActivity choices = next(ChoiceActivity.class);
			// The newlines around the option make it match as a whole line, not inside a longer
			// text.
			assertShows(choices, "\n" + row[1] + "\n");
		}
	}

	/** A finger's long press on a row asks to clear it, and its release opens no choice screen. */
	@Test
	public void aLongPressOnlyAsksToClear() throws Exception {
		View age = start(SearchConditionActivity.class, null).findViewById(R.id.rl_age);
		long t = SystemClock.uptimeMillis();
		age.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The finger is held for 1 s of the looper's time, past the long-press timeout, before it
		// lifts.
		waitFor(1000);
		age.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		answer("取消");
		// Cancelling the clear starts no screen, and neither does the release.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	/** A filter that matches nothing empties the list of the last results. */
	@Test
	public void aFilterThatMatchesNothingEmptiesTheList() throws Exception {
		SearchActivity search = search("自然");
		assertShows(search, "奥森湿地自然观察营");
		tap(find(search, "详细筛选"));
		SearchConditionActivity filters = next(SearchConditionActivity.class);
		tap(find(filters, "更多筛选条件"));
		choose(filters, "授课语言", "日文");
		tap(find(filters, "确定"));
		back(search);
		// The search runs again after back and answers later, so the test waits for its toast.
		idleUntil(() -> "共找到0门课程".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(texts(search).contains("奥森湿地自然观察营"));
	}

	/** A keyword handed in by a promotion is searched once, so each course shows once. */
	@Test
	public void aPromotedKeywordListsEachCourseOnce() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("intent_key_search", "科学"));
		idleUntil(() -> shown(search, "东京科学未来馆之旅") != null);
		String shown = texts(search);
		// The first and last positions are the same, so the course is shown once.
		assertEquals(shown.indexOf("东京科学未来馆之旅"), shown.lastIndexOf("东京科学未来馆之旅"));
	}

	/** A search that a kept filter leaves empty keeps the empty state and its search button. */
	@Test
	public void nothingFoundKeepsTheEmptyState() throws Exception {
		SearchActivity first = search("自然");
		tap(find(first, "详细筛选"));
		SearchConditionActivity filters = next(SearchConditionActivity.class);
		tap(find(filters, "更多筛选条件"));
		// The language is picked on the filter screen; that choice is kept for the next search.
		tap(find(filters, "授课语言"));
		ChoiceActivity languages = next(ChoiceActivity.class);
		tap(find(languages, "日文"));
		tap(find(languages, "确定"));

		// A new search screen with the same keyword still uses the kept language filter.
		SearchActivity search = search("自然");
		assertEquals("共找到0门课程", ShadowToast.getTextOfLatestToast());
		assertShows(search, "请输入关键词开始查询", "开始搜索");
	}
}
