/*
 * Lists the day-by-day itinerary of the course whose id arrives under "course_id", loaded in pages
 * from CourseItineraryTask. initViews reads the id and starts the first request before it builds
 * the title, bottom tab controller, XListView and adapter. The task's callback appends the parsed
 * CourseItineraryModel items through the adapter, advances mPage and stops the list's spinners.
 * Further pages load on pull-up when no request is running. The bottom tab controller re-checks
 * favourite state on every resume and receives activity results.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseItineraryAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseItineraryModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseItineraryTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 * 
 */
public class CourseItineraryActivity extends BaseActivity {
	private final String TAG = CourseItineraryActivity.class.getSimpleName();

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseBottomTabController mCourseBottomTabController;

	private XListView mXListView;
	private CourseItineraryAdapter mAdapter;
	private CourseItineraryTask mTask;

	/**
	 * -1 means no id was given, and initData then sends nothing.
	 */
	private int mCourseId = -1;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_itinerary);
	}

	@Override
	public void setNavigationBar() {
		// 标题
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
		// 初始化变量
		mCourseId = getIntent().getIntExtra("course_id", -1);
		// The first page is requested here, before the views below are created. The reply's
		// callback uses mXListView and mAdapter, which are assigned further down in this method.
		initData();

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("行程/ITINERARY");
		
		// 底部
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);

		// 列表
		mXListView = (XListView) findViewById(R.id.x_list_view);
		// Only load-more is enabled, and onRefresh is left empty.
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// A pull while mTask is still running only ends the spinner, so the same page is
				// not requested twice at once.
				if (mTask != null && mTask.isRunning()) {
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				} else {
					initData();
				}
			}
		});

		mAdapter = new CourseItineraryAdapter(mContext);
		mAdapter.setData(new ArrayList<CourseItineraryModel>());

		// 绑定
		mXListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCourseBottomTabController.checkIsFavorite();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		// The request is skipped when no course id was given.
		if (mCourseId != -1) {
			mTask = new CourseItineraryTask(mContext, mCourseId, mPage, new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					if (result.getStatus()) {
						parseData(result.getData());
					}

					// The spinners are stopped after every reply, success or not.
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
			if (mTask.isRunning()) {
				mTask.stop();
			}
			mTask.start();
		}
	}

	private void parseData(String data) {
		if (!StringUtil.isEmpty(data)) {
			try {
				List<CourseItineraryModel> models = JSON.parseArray(data, CourseItineraryModel.class);
				if (models != null && models.size() > 0) {
					mAdapter.updateData(models);
					// mPage advances only on a non-empty page, so a failed or empty reply makes
					// the next load-more repeat the same page.
					mPage++;
				}
			} catch (Exception e) {
				// Parse errors are only logged, and the list keeps its rows.
				e.printStackTrace();
			}
		}
	}

}
