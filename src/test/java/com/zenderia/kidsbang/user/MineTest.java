/*
 * Drives the Mine tab and the child screens it opens, first logged out and then as the demo user,
 * whose children have ids 11 and 12. The Gallery at the top picks the current child, and
 * LoginHelper's child follows that selection. The avatar, assessment, courses and comments actions
 * send or show data for the current child; the tests check this through views, started intents and
 * the server's last recorded calls. Helpers find list rows past the header views and read the
 * notice that takes the place of an empty list.
 */
package com.zenderia.kidsbang.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.course.CourseCommentActivity;
import com.zenderia.kidsbang.activity.user.UserChildCommentActivity;
import com.zenderia.kidsbang.activity.user.UserChildCourseActivity;
import com.zenderia.kidsbang.activity.user.UserChildPublishCommentActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserManageFamilyActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;
import com.zenderia.kidsbang.activity.webview.WebViewActivity;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, avatars, assessment, a child's courses, comment, comments. */
public class MineTest extends UserTestBase {

	@Test
	public void showsTheLoginPromptThenTheFamily() throws Exception {
		MainTabActivity main = mine();
		View mine = main.findViewById(R.id.inc_confirm);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals("您暂未登录，请登录后查看", text(mine, R.id.confirm_text));
		// The header's right button sits two levels above the notice view; logged out it leads to
		// login, and logged in it leads to settings.
		View header = ((View) mine.getParent().getParent()).findViewById(R.id.rl_header_right);
		click(header);
		nextIntent(UserLoginActivity.class);

		// Leaving the tab and coming back after the demo login lets it show the logged-in state.
		leave(main);
		loginDemo();
		back(main);
		assertEquals(View.GONE, mine.getVisibility());
		assertEquals("乐乐妈妈", text(main, R.id.tv_parent_name));
		assertEquals("在线账户", text(main, R.id.tv_online));
		// The gallery lists two children, and the first one shown is the current child.
		assertEquals(2, ((Gallery) main.findViewById(R.id.gallery)).getCount());
		assertEquals("乐乐", childShown(main));
		assertEquals("乐乐的多元智能评估", text(main, R.id.tv_child_reviews));
		click(header);
		nextIntent(UserSettingActivity.class);
		click(main, R.id.rl_mine_family);
		nextIntent(UserManageFamilyActivity.class);

		// 在孩子列表里选中另一个孩子，它就成了当前孩子
		((Gallery) main.findViewById(R.id.gallery)).setSelection(1);
		// Selecting the other child sends requests; idling them lets the change finish before
		// child 12 is checked.
		idleRequests();
		assertEquals("朵朵", childShown(main));
		assertEquals(12, LoginHelper.getInstance().getChild().getId());
	}

	@Test
	public void uploadsTheParentAndTheChildAvatar() throws Exception {
		loginDemo();
		MainTabActivity main = mine();
		Map<String, String> parent = pickAvatar(main, R.id.civ_parent_avatar);
		assertEquals("1", parent.get("user_id"));
		// child_id 0 marks the parent's own avatar, while the child avatar sends the current
		// child's id 11.
		assertEquals("0", parent.get("child_id"));
		// The picture is sent inline as a base64 data URL.
		assertTrue(parent.get("avatar").startsWith("data:image/jpg;base64,"));
		Map<String, String> child = pickAvatar(main, R.id.rl_child_update_avatar);
		assertEquals("1", child.get("user_id"));
		assertEquals("11", child.get("child_id"));

		// Logging in again reloads the user, whose avatar URLs now point under /images/upload;
		// only child 11 changed.
		LoginHelper.getInstance().loginOut();
		loginDemo();
		assertTrue(user().getAvatar().contains("/images/upload"));
		for (ChildModel c : user().getChild()) {
			assertEquals(c.getId() == 11, c.getAvatar().contains("/images/upload"));
		}
	}

	@Test
	public void opensTheChildsAssessmentWithUserAndChildIds() throws Exception {
		loginDemo();
		MainTabActivity main = mine();
		click(main, R.id.rl_child_reviews);
		Intent intent = nextIntent(WebViewActivity.class);
		// The assessment URL carries the user id and the current child's id, and the web view must
		// load it unchanged.
		String url = "http://app.sample-host.example/Questionnaire/index?user_id=1&child_id=11";
		assertEquals(url, intent.getStringExtra("url"));
		WebViewActivity web = start(WebViewActivity.class, intent);
		assertEquals("多元智能评测", text(web, R.id.tv_header_title));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void showsAChildsCoursesAttendingAndAttended() throws Exception {
		loginDemo();
		MainTabActivity main = mine();
		click(main, R.id.rl_child_courses);
		UserChildCourseActivity courses = next(UserChildCourseActivity.class);
		// Page 0 of the pager holds the courses being attended, page 1 those already attended.
		ListView attending = list(courses, 0);
		ListView attended = list(courses, 1);
		assertEquals("小小机器人工程师", rowText(attending, 0, R.id.tv_title));
		// Footer views are subtracted, so the count covers course rows only.
		assertEquals(1, attending.getCount() - attending.getFooterViewsCount());
		assertEquals("水彩与自然写生", rowText(attended, 0, R.id.tv_title));
		assertEquals("去发表评论吧", rowText(attended, 0, R.id.tv_remark));
		click(attended.getChildAt(0));
		// Tapping the attended course opens the comment screen with the child id as a string and
		// course id 5.
		Intent publish = nextIntent(UserChildPublishCommentActivity.class);
		assertEquals("11", publish.getStringExtra("child_id"));
		assertEquals(5, publish.getIntExtra("course_id", 0));

		// 朵朵没有正在参加的课程
		courses = start(UserChildCourseActivity.class, new Intent().putExtra("child_id", 12));
		// For child 12, the empty notice takes the place of the first page's rows.
		assertEquals("您目前没有正在参加的课程哦", confirmText(list(courses, 0)));
	}

	@Test
	public void commentsOnAnAttendedCourseWithAPictureAndStars() throws Exception {
		loginDemo();
		// These are the same extras the courses screen sends: child_id as a string and course_id
		// as an int.
		Intent attended = new Intent().putExtra("child_id", "11").putExtra("course_id", 5);
		UserChildPublishCommentActivity publish = start(UserChildPublishCommentActivity.class, attended);
		type(publish, R.id.et_comment, "画了一下午的荷花");
		// The counter shows characters typed against a limit of 300; the comment's 8 characters
		// give 8/300.
		assertEquals("8/300", text(publish, R.id.tv_count));
		((RatingBar) publish.findViewById(R.id.rb_score)).setRating(4);
		// The picture is checked before the text, so with no picture the picture message comes
		// even though text is present.
		assertEquals("评论图片不能为空", toastOf(publish, R.id.rl_more));
		click(publish, R.id.iv_camera);
		pickFromGallery(publish, picture(200, 150));
		// A single space counts as empty text.
		type(publish, R.id.et_comment, " ");
		assertEquals("评论内容不能为空", toastOf(publish, R.id.rl_more));
		type(publish, R.id.et_comment, "画了一下午的荷花");
		// 上传时再点一次，不再发一次
		publish.findViewById(R.id.rl_more).performClick();
		// This second tap comes while the upload runs; the comments list below must still hold
		// exactly one new row.
		click(publish, R.id.rl_more);
		idleUntil(() -> "评论成功".equals(dialogMessage()));
		answer("确定");
		assertNull(dialogMessage());
		assertTrue(publish.isFinishing());
		// The rating of 4 reaches the server as the string 4.0.
		assertEquals("4.0", mServer.lastCall("/My/commentCourse").get("star"));

		UserChildCommentActivity mine = start(UserChildCommentActivity.class, new Intent().putExtra("child_id", 11));
		ListView list = (ListView) mine.findViewById(R.id.x_list_view);
		assertEquals("画了一下午的荷花", rowText(list, 0, R.id.tv_commend_content));
		// Header and footer views are excluded, so the count is the one new comment.
		assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("水彩与自然写生", rowText(list, 0, R.id.tv_my_comment_remark));
		CourseCommentActivity reviews = start(CourseCommentActivity.class, new Intent().putExtra("course_id", 5));
		list = (ListView) reviews.findViewById(R.id.x_list_view);
		assertEquals("画了一下午的荷花", rowText(list, 0, R.id.tv_commend_content));
		assertEquals("乐乐", rowText(list, 0, R.id.tv_user_name));
	}

	@Test
	public void showsAChildsPublishedComments() throws Exception {
		loginDemo();
		MainTabActivity main = mine();
		click(main, R.id.rl_child_comments);
		UserChildCommentActivity comments = next(UserChildCommentActivity.class);
		assertEquals("您还未发表任何评论哦", confirmText((ListView) comments.findViewById(R.id.x_list_view)));

		((Gallery) main.findViewById(R.id.gallery)).setSelection(1);
		idleRequests();
		click(main, R.id.rl_child_comments);
		comments = next(UserChildCommentActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.x_list_view);
		assertEquals("我画了一棵黄色的银杏树。", rowText(list, 0, R.id.tv_commend_content));
		assertEquals("朵朵", rowText(list, 0, R.id.tv_user_name));
		assertEquals("水彩与自然写生", rowText(list, 0, R.id.tv_my_comment_remark));
	}

	/** Picks a picture for the avatar behind that view; the upload the backend got. */
	private Map<String, String> pickAvatar(MainTabActivity main, int id) throws Exception {
		// Keeps the last call from before the tap; the wait compares by reference, so it ends only
		// once a new upload is recorded.
		Map<String, String> before = mServer.lastCall("/My/modifyAvatar");
		click(main, id);
		pickFromGallery(main, picture(200, 200));
		idleUntil(() -> mServer.lastCall("/My/modifyAvatar") != before);
		return mServer.lastCall("/My/modifyAvatar");
	}

	private static ListView list(UserChildCourseActivity courses, int page) {
		ViewPager pager = (ViewPager) courses.findViewById(R.id.viewpager);
		return (ListView) pager.getChildAt(page).findViewById(R.id.x_list_view);
	}

	/** The text shown in place of the list (loading, nothing here). */
	private static String confirmText(ListView list) {
		return text((View) list.getParent(), R.id.confirm_text);
	}

	/** A text of the row (after the list's header). */
	private static String rowText(ListView list, int row, int id) {
		// getChildAt counts from the first visible row, so this holds only while the list is
		// scrolled to the top.
		return text(list.getChildAt(list.getHeaderViewsCount() + row), id);
	}
}
