package com.zenderia.kidsbang.course;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.search.ChoiceActivity;
import com.zenderia.kidsbang.activity.search.SearchConditionActivity;
import com.zenderia.kidsbang.controller.course.CourseFlagController;
import com.zenderia.kidsbang.data.ContentCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class CourseTabTest extends CourseTestBase {

	private MainTabActivity mMain;

	/** Opens the app on its course tab. */
	private View courseTab() throws Exception {
		mMain = start(MainTabActivity.class, null);
		tap(tab(mMain, 1));
		return find(mMain, R.id.xlistview);
	}

	/** The tab's 筛选 opens the filter screen. */
	private SearchConditionActivity filters() throws Exception {
		click(find(mMain, R.id.ll_filter));
		return next(SearchConditionActivity.class);
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(View list) throws Exception {
		// The finger goes down at y=10, then moves from 50 to 410 in 40px steps (10 moves), and
		// lifts at 410. That makes a 400px pull.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 410; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 410, 0));
		settle();
	}

	private static void assertBefore(String shown, String first, String second) {
		// Fails unless second is shown and first comes before it. The message is the whole shown
		// text.
		assertTrue(shown, shown.contains(second) && shown.indexOf(first) < shown.indexOf(second));
	}

	/** Sorting reloads page 1 of the category; a category is refreshed by a pull; pages. */
	@Test
	public void sortCategoryAndPages() throws Exception {
		View list = courseTab();
		tap(find(mMain, R.id.ll_hot));
		// 最热 tapped again: hottest first (奥森湿地 has more places taken and a favourite)
		assertBefore(texts(list), "奥森湿地自然观察营", "西双版纳雨林探秘");
		// getPage() holds the next page to ask for: 2 once page 1 has come.
		assertEquals(2, ContentCache.gCourseList.get(0).getPage());
		// A second tap on 最热 flips that order.
		tap(find(mMain, R.id.ll_hot));
		assertBefore(texts(list), "西双版纳雨林探秘", "奥森湿地自然观察营");
		// page 2 is empty: the list stays and the next load asks for page 2 again
		String before = texts(list);
		click(find(list, "查看更多"));
		assertEquals(before, texts(list));
		assertEquals(2, ContentCache.gCourseList.get(0).getPage());

		// A new category shows its courses only after a pull refreshes it.
		tap(find(mMain, R.id.ll_course_art));
		pull(list);
		assertShows(list, "水彩与自然写生", "京都传统工艺体验");
		assertFalse(texts(list).contains("奥森湿地自然观察营"));
	}

	/** The filter screen (without the topic row), the area picker; back, the list narrows. */
	@Test
	public void filterScreenNarrowsTheList() throws Exception {
		View list = courseTab();
		tap(find(mMain, R.id.ll_course_art));
		SearchConditionActivity filters = filters();
		assertEquals(View.GONE, filters.findViewById(R.id.rl_topic).getVisibility());
		click(filters, R.id.rl_area);
		Dialog picker = dialog();
		settle();
		// One row on the country wheel and one on the city wheel pick 日本 and 京都.
		drag(picker.findViewById(R.id.picker_country));
		drag(picker.findViewById(R.id.picker_city));
		click(picker.findViewById(R.id.dialog_btn2));
		assertShows(filters, "日本，京都，东山区");
		tap(find(filters, "确定"));
		assertTrue(filters.isFinishing());
		// Back on the tab, the list is loaded again with the filter.
		back(mMain);
		assertShows(list, "京都传统工艺体验");
		assertFalse(texts(list).contains("水彩与自然写生"));

		// a long press clears the place (kept as country, city and sub-city)
		filters = filters();
		filters.findViewById(R.id.rl_area).performLongClick();
		answer("确认");
		assertFalse(texts(filters).contains("日本"));
		back(mMain);
		assertShows(list, "水彩与自然写生");
	}

	/** A filter that matches nothing empties the tab's list. */
	@Test
	public void aFilterThatMatchesNothingEmptiesTheList() throws Exception {
		View list = courseTab();
		tap(find(mMain, R.id.ll_hot));
		assertShows(list, "奥森湿地自然观察营");
		SearchConditionActivity filters = filters();
		tap(find(filters, "更多筛选条件"));
		choose(filters, "授课语言", "日文");
		tap(find(filters, "确定"));
		back(mMain);
		assertFalse(texts(list).contains("奥森湿地自然观察营"));
	}

	/** Another country after a city and sub-city of the first picks what the pickers show. */
	@Test
	public void anotherCountryTakesItsFirstCity() throws Exception {
		courseTab();
		SearchConditionActivity filters = filters();
		click(filters, R.id.rl_area);
		Dialog picker = dialog();
		settle();
		drag(picker.findViewById(R.id.picker_city));
		drag(picker.findViewById(R.id.picker_city));
		drag(picker.findViewById(R.id.picker_subcity));
		click(picker.findViewById(R.id.dialog_btn2));
		assertShows(filters, "中国，云南，西双版纳");
		// The same picker dialog opens again, so the picker found earlier is dragged.
		click(filters, R.id.rl_area);
		settle();
		drag(picker.findViewById(R.id.picker_country));
		click(picker.findViewById(R.id.dialog_btn2));
		// The new country shows its own first city and sub-city, not the rows picked before.
		assertShows(filters, "日本，东京，江东区");
	}

	/** A finger dragging the picker's wheel up by one row. */
	private static void drag(View picker) throws Exception {
		// 40dp in pixels: 40 at density 1, 120 at density 3.
		float row = 40 * picker.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		// Moving the finger up by one row turns the wheel to the next item.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200 - row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200 - row, 0));
		settle();
	}

	/** Picking options stores their ids for the row's title, sent with the next load; a long press clears them. */
	@Test
	public void choicesAreSentAndCleared() throws Exception {
		View list = courseTab();
		tap(find(mMain, R.id.ll_hot));
		SearchConditionActivity filters = filters();
		click(filters, R.id.rl_age);
		ChoiceActivity ages = next(ChoiceActivity.class);
		tap(find(ages, "12岁"));
		tap(find(ages, "13岁"));
		tap(find(ages, "确定"));
		assertTrue(ages.isFinishing());
		back(filters);
		// The order of the picked ages is not fixed, so either join is accepted.
		assertTrue(texts(filters), texts(filters).contains("12岁，13岁") || texts(filters).contains("13岁，12岁"));
		back(mMain);
		// 自然: only 西双版纳 (8-14) takes 12 or 13 year olds
		assertShows(list, "西双版纳雨林探秘");
		assertFalse(texts(list).contains("奥森湿地自然观察营"));

		// The filter screen is still the one from before, so its row is pressed directly.
		filters.findViewById(R.id.rl_age).performLongClick();
		answer("确认");
		assertFalse(texts(filters).contains("12岁"));
		back(mMain);
		assertShows(list, "奥森湿地自然观察营");
	}

	/** Sort tabs: a tap flips that tab's state; a true state clears its bit, others keep theirs. */
	@Test
	public void orderByBitmask() throws Exception {
		View bar = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.fragment_course, null);
		CourseFlagController flags = new CourseFlagController(RuntimeEnvironment.getApplication(), bar);
		// hot was flipped once when the bar was made: newest, distance and price bits set
		assertEquals(4 | 2 | 1, flags.getOrderByValue());
		// Newest flipped to true clears its bit 4: 7 becomes 3.
		bar.findViewById(R.id.ll_newest).performClick();
		assertEquals(2 | 1, flags.getOrderByValue());
		// Price flipped to true clears bit 1: 3 becomes 2.
		bar.findViewById(R.id.ll_price).performClick();
		assertEquals(2, flags.getOrderByValue());
		bar.findViewById(R.id.ll_price).performClick();
		// Price flipped back sets 1 again, hot flipped to false sets 8, and newest stays clear:
		// 8|2|1 = 11.
		bar.findViewById(R.id.ll_hot).performClick();
		assertEquals(8 | 2 | 1, flags.getOrderByValue());
	}
}
