/*
 * Shows a course's photo albums in a staggered grid. The course id is read from the launching
 * intent, and the header, title, bottom tabs and adapter are built around it. An empty adapter is
 * attached first, then a background task fetches the albums. On success the JSON array is parsed
 * into CoursePhotoModel objects and handed to the adapter, so the grid starts empty and fills when
 * the request returns. onResume and onActivityResult use the bottom tab controller, so initViews
 * must have created it before either runs.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CoursePhotosAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CoursePhotoModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CoursePhotosTask;
import com.zenderia.kidsbang.view.waterfall.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class CoursePhotosActivity extends BaseActivity {
	private final String TAG = CoursePhotosActivity.class.getSimpleName();
	private StaggeredGridView mStaggeredGridView;
	private CommonHeaderController mCommonHeaderController;// 头部布局
	private CourseTitleController mCourseTitleController; // 标题部分布局
	private CourseBottomTabController mCourseBottomTabController;// 底部布局
	private CoursePhotosAdapter mAdapter;
	private CoursePhotosTask mTask;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_photos);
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
		// -1 marks a missing id: initData then sends no request, and the grid stays empty.
		int course_id = -1;
		if (null != intent) {
			course_id = intent.getIntExtra("course_id", -1);
		}
		mCourseTitleController = new CourseTitleController(mContext,
				findViewById(R.id.inc_title));
		mCourseTitleController.setData("图集/PHOTOS");
		mCourseBottomTabController = new CourseBottomTabController(
				mContext, findViewById(R.id.inc_bottom), course_id);

		mStaggeredGridView = (StaggeredGridView) findViewById(R.id.staggered_grid_view);

		mAdapter = new CoursePhotosAdapter(mContext, course_id);
		// An empty list is set first, so the grid has an adapter with zero items until the fetch
		// returns.
		mAdapter.setData(new ArrayList<CoursePhotoModel>());
		mStaggeredGridView.setAdapter(mAdapter);
		
		initData(course_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the favourite state every time the screen comes back to the foreground.
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the bottom tab controller; this activity handles none
		// itself.
		mCourseBottomTabController.onActivityResult(requestCode, resultCode,
				data);
	}

	private void initData(int course_id) {
		if (course_id != -1) {
			mTask = new CoursePhotosTask(mContext, course_id, 1,
					new HttpSuccessListener() {
						@Override
						public void finish(HttpTaskResult result) {
							// A failed result is ignored, so the grid keeps its current contents.
							if (result.getStatus()) {
								parseData(result.getData());
							}
						}
					});
			mTask.start();
		}
	}

	private void parseData(String result) {
		// Empty responses are skipped. A JSON parse error is caught and printed, so a bad payload
		// also leaves the grid as it was.
		if (!StringUtil.isEmpty(result)) {
			try {
				List<CoursePhotoModel> models = JSON.parseArray(result,
						CoursePhotoModel.class);
				// A null list from the parser is not passed to the adapter.
				if (null != models) {
					mAdapter.updateData(models);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
