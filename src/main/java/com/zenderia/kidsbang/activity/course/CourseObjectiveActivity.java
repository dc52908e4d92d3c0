/*
 * Screen showing one course's objective. initViews reads the picture, name, goal and course id
 * from the launching intent. It fills the banner and text views, sets a fixed title and builds a
 * bottom tab bar bound to that course id. The bottom bar is the only part with state: onResume
 * asks it to re-check the favorite state, and activity results go straight to it. It must
 * therefore be created in initViews before either of those runs.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.BannerItemController;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;

/**
 * 目标
 * 
 * Shows the course picture, name and goal handed over by the nine-tile popup.
 */
public class CourseObjectiveActivity extends BaseActivity {
	private final String TAG = "CourseObjectiveActivity";

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseBottomTabController mCourseBottomTabController;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_objective);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		// The extras are absent when the popup had no course yet; the views then stay empty.
		String images = intent.getStringExtra("images");
		String name = intent.getStringExtra("name");
		String goal = intent.getStringExtra("goal");
		// -1 when no course_id extra was passed; that value goes to the bottom bar unchanged.
		int courseId = intent.getIntExtra("course_id", -1);

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("目标/OBJECTIVE");

		// 底部
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), courseId);

		// 内容
		new BannerItemController(mContext, findViewById(R.id.fl_banner)).setData(images, name, "");
		((TextView) findViewById(R.id.tv_name)).setText(name);
		((TextView) findViewById(R.id.tv_goal)).setText(goal);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the favorite state follows changes made
		// while this screen was in the background.
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is handed to the bottom bar without checking the request code.
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}

}
