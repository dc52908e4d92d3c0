/*
 * Hosts two pages of course questions, common questions and course consultation, in a swipeable
 * pager kept in step with a two-tab indicator. Both fragments receive the same bundle holding the
 * course id. The ask button leads to the publish screen in one of two ways. If a user is logged
 * in, it goes straight there with that user's id. If not, it goes through the login screen and
 * returns via onActivityResult. The bottom tab controller refreshes favourite state on resume and
 * handles the favourite result.
 */
package com.zenderia.kidsbang.activity.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.adapter.FragmentAdapter;
import com.zenderia.kidsbang.controller.TabIndicatorController;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.fragment.course.CourseCommonQuestionFragment;
import com.zenderia.kidsbang.fragment.course.CourseQuestionFragment;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.view.ViewPagerCompat;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CourseQuestionActivity extends BaseActivity {
	private final String TAG = CourseQuestionActivity.class.getSimpleName();
	private ViewPagerSlide mViewPagerSlide; // 自定义ViewPager
	private TabIndicatorController mTabIndicatorController; // 切换Tab
	private List<Fragment> mFragments; // Fragment集合
	private CommonHeaderController mCommonHeaderController;// 头部布局
	private CourseTitleController mCourseTitleController; // 标题部分布局
	private CourseBottomTabController mCourseBottomTabController;// 底部布局
	/**
	 * -1 when the intent lacks the id; it is passed unchanged to the fragments, the bottom tabs
	 * and the publish screen.
	 */
	private int mCourseId = -1;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void onResume() {
		super.onResume();
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_question);
		// Root view kept in mView so it can be handed to the tab indicator controller in
		// initViews.
		mView = findViewById(R.id.parent);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if(null != intent) {
			mCourseId = intent.getIntExtra("course_id", -1);
		}
		mCourseTitleController = new CourseTitleController(mContext,
				findViewById(R.id.inc_title));
		mCourseTitleController.setData("咨询/QUESTIONS");
		mCourseBottomTabController = new CourseBottomTabController(
				mContext, findViewById(R.id.inc_bottom), mCourseId);

		mTabIndicatorController = new TabIndicatorController(mContext, mView);
		mTabIndicatorController.setData(Arrays.asList("常见问题", "课程咨询"));
		// Tab 0 matches the pager's first page. The title order must match the order in which the
		// fragments are added below.
		mTabIndicatorController.setCurrentTab(0);
		mTabIndicatorController
				.setOnTabChangeListener(new TabIndicatorController.OnTabChangeListener() {

					@Override
					public void onTabChange(int position) {
						// Tab tap moves the pager; onPageSelected does the reverse, so a tap and a
						// swipe both leave tab and page on the same index.
						mViewPagerSlide.setCurrentItem(position);
					}
				});
		mFragments = new ArrayList<Fragment>();
        // One bundle is shared by both fragments, so both read the same course_id.
        Bundle bundle = new Bundle();
	    bundle.putInt("course_id", mCourseId);
	    CourseCommonQuestionFragment courseCommonQuestionFragment = new CourseCommonQuestionFragment();
	    courseCommonQuestionFragment.setArguments(bundle);
	    CourseQuestionFragment courseQuestionFragment = new CourseQuestionFragment();
	    courseQuestionFragment.setArguments(bundle);
		mFragments.add(courseCommonQuestionFragment);
		mFragments.add(courseQuestionFragment);
		
		// Backed by the support fragment manager, matching the support Fragment list it is given.
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager());
		adapter.setData(mFragments);
		mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.viewpager);
		mViewPagerSlide.setAdapter(adapter);
		mViewPagerSlide.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swipe updates the tab highlight to the new page index.
				mTabIndicatorController.setCurrentTab(position);
			}
		});
		RelativeLayout ask = (RelativeLayout) findViewById(R.id.rl_ask);
		ask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When not logged in, a dialog offers to log in; the login screen is started with
				// request code 4 (the favourite's login uses 3), and its result comes back through
				// onActivityResult.
				if (!LoginHelper.getInstance().isLogin()) {
					final CustomDialog mCustomDialog = new CustomDialog(mContext, 5);
					mCustomDialog.setMessage(mContext.getString(R.string.without_login));
					mCustomDialog.setButton("暂不登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();
						}
					}, "去登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(mContext,
									UserLoginActivity.class), 4);
						}
					});
					mCustomDialog.show();
				} else {
					// Already logged in: login is skipped and the stored user id is passed on.
					gotoPublish(LoginHelper.getInstance().getUserInfo().getId());
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; cancelled or failed results are dropped. Request
		// code 3 is passed to the bottom tab controller, 4 opens the publish screen.
		if (Activity.RESULT_OK == resultCode) {
			if (3 == requestCode) {
				// 收藏
				mCourseBottomTabController.onActivityResult(requestCode,
						resultCode, data);
			} else if (4 == requestCode && null != data) {
				// 提问
				int user_id = data.getIntExtra("user_id", 0);
				if (user_id > 0) {
					// 登录成功，跳转到提问页面
					gotoPublish(user_id);
				}
			}
		}
	}

	/**
	 * 跳转到提问页面
	 */
	private void gotoPublish(int user_id) {
		// The course id comes from the field, so the publish screen and its bottom tabs work on
		// the same course as this one.
		Intent intent = new Intent(this, CoursePublishQuestionActivity.class);
		intent.putExtra("user_id", user_id);
		intent.putExtra("course_id", mCourseId);
		startActivity(intent);
		// Replaces the default transition with a slide; it takes effect because it is called right
		// after startActivity.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
