package com.zenderia.kidsbang.course;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailTest extends CourseTestBase {

	private CourseActivity course(int id) throws Exception {
		return start(CourseActivity.class, new Intent().putExtra("course_id", id));
	}

	/** The 收藏 icon's picture. */
	private static int likeIcon(Activity a) {
		// Compares the drawable's resource id, so that R.drawable.like and R.drawable.liked tell
		// the two states apart.
		return shadowOf(a.findViewById(R.id.tv_collect).getBackground()).getCreatedFromResId();
	}

	/** A course's detail: name, place, ages, places left, price, a review, its institution. */
	@Test
	public void courseDetail() throws Exception {
		CourseActivity course = course(1);
		// The loading overlay is hidden once the detail has loaded.
		assertEquals(View.GONE, course.findViewById(R.id.confirm_parent_view).getVisibility());
		// The price text keeps its trailing space, as the view shows it.
		assertShows(course, "奥森湿地自然观察营", "北京·朝阳区", "观鸟", "自然观察智能", "清晨观鸟", "6-10岁", "680.0起 ",
				"果果", "看到了好多白鹭，还画进了自然笔记。", "(1)", "自然之友营地");
		// 30 places, 12 taken; the institution has 2 courses
		assertEquals("18", text(course, R.id.tv_sign_up_number));
		// The leading space is part of the text the view shows.
		assertEquals(" 30", text(course, R.id.tv_sign_up_scale));
		assertEquals("2", text(course, R.id.tv_opened_number));
	}

	/** The nine tiles open the course's sections, each showing its own content. */
	@Test
	public void nineSections() throws Exception {
		CourseActivity course = course(1);
		// Each row holds the tile's id, the screen the tile opens and a text that screen shows.
		Object[][] tiles = {
				{R.id.iv_objective, CourseObjectiveActivity.class, "学会系统观察与记录自然"},
				{R.id.iv_detail, CourseDetailListActivity.class, "用望远镜观察湿地水鸟，记录它们的样子和叫声。"},
				{R.id.iv_itinerary, CourseItineraryActivity.class, "营地帐篷"},
				{R.id.iv_trainer, CourseTrainerActivity.class, "林老师"},
				{R.id.iv_food, CourseFoodAndRoomActivity.class, "三餐营养搭配，可选素食。"},
				{R.id.iv_photos, CoursePhotosActivity.class, "观鸟"},
				{R.id.iv_reviews, CourseWordOfMouthActivity.class, "孩子回家讲了一晚上的白鹭。"},
				{R.id.iv_question, CourseQuestionActivity.class, "报名后可以退款吗？"},
				{R.id.iv_other, CourseNoticeActivity.class, "开营前7天可全额退款。"}};
		Activity[] sections = new Activity[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			// The nine-tile popup is opened again for each tile.
			click(course, R.id.tv_detail);
			PopupWindow nine = popup();
			click(nine.getContentView().findViewById((Integer) tiles[i][0]));
			// The cast holds because the second column of tiles holds only activity classes.
			sections[i] = next((Class<? extends Activity>) tiles[i][1]);
			// Each section is handed the course's id, with 0 meaning the extra is missing.
			assertEquals(1, sections[i].getIntent().getIntExtra("course_id", 0));
			assertShows(sections[i], (String) tiles[i][2]);
		}
		// the itinerary's day and the photo album open in their own screens
		tap(find(sections[2], "了解更多"));
		CourseItineraryDetailActivity day = next(CourseItineraryDetailActivity.class);
		assertShows(day, "D1\n", "抵达营地，分组认识湿地。");
		tap(find(sections[5], "营地"));
		CoursePhotosDetailActivity album = next(CoursePhotosDetailActivity.class);
		assertShows(album, "观鸟\n营地\n");
	}

	/** All reviews; the institution with its courses, one of which opens. */
	@Test
	public void reviewsAndInstitution() throws Exception {
		CourseActivity course = course(5);
		tap(course.findViewById(R.id.rl_commend_more));
		CourseCommentActivity reviews = next(CourseCommentActivity.class);
		assertShows(reviews, "评价/REVIEWS", "我画了一棵黄色的银杏树。");
		tap(course.findViewById(R.id.rl_institution_more));
		CourseInstitutionActivity institution = next(CourseInstitutionActivity.class);
		assertShows(institution, "艺术与历史的游学课程，在博物馆和古城里上课。", "京都传统工艺体验", "大英博物馆历史之旅");
		assertFalse(texts(institution).contains("奥森湿地自然观察营"));
		tap(find(institution, "故宫文物修复小课堂"));
		assertOpensCourse(7);
	}

	/** A failed first load (no such course) hides the reviews' and word of mouth's loading overlay. */
	@Test
	public void aFailedLoadHidesTheOverlay() throws Exception {
		// No course has id 99, so the first load fails.
		Intent unknown = new Intent().putExtra("course_id", 99);
		for (Class<? extends Activity> type : new Class[]{CourseCommentActivity.class, CourseWordOfMouthActivity.class}) {
			assertEquals(View.GONE, start(type, unknown).findViewById(R.id.confirm_parent_view).getVisibility());
		}
	}

	/** On a dense screen the food section's title is 13dp. */
	@Test
	@Config(qualifiers = "+xxhdpi")
	public void foodTitleOnADenseScreen() throws Exception {
		CourseFoodAndRoomActivity food = start(CourseFoodAndRoomActivity.class, new Intent().putExtra("course_id", 1));
		// 13dp at xxhdpi (density 3) is 39px; the 0.5 allows for rounding.
		assertEquals(13 * 3, find(food, "食宿/FOOD AND ACCOMMODATION").getTextSize(), 0.5f);
	}

	/** Logged out, 收藏 asks to log in first, then adds the favourite; a second tap removes it. */
	@Test
	public void favouriteAfterLogin() throws Exception {
		CourseActivity course = course(2);
		assertEquals(R.drawable.like, likeIcon(course));
		tap(course.findViewById(R.id.ll_like));
		answer("去登录");
		logInFor(course);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.liked, likeIcon(course));
		// A fresh screen for the same course shows the favourite too, so it is kept beyond the
		// screen that added it.
		assertEquals(R.drawable.liked, likeIcon(course(2)));
		tap(course.findViewById(R.id.ll_like));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		// The removal is likewise seen by a new screen.
		assertEquals(R.drawable.like, likeIcon(course(2)));
	}

	/** 电话 asks, then dials customer service. */
	@Test
	public void callCustomerService() throws Exception {
		CourseActivity course = course(1);
		tap(course.findViewById(R.id.ll_call));
		// The dialog must show before the call is placed; 确定 then dials.
		assertShows(dialog().getWindow().getDecorView(), "客服电话：4000000000\n确定拨打？");
		answer("确定");
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
	}
}
