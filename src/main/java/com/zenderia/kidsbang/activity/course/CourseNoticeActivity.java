/*
 * Shows the must-read notes of the course whose id arrives under "course_id", fetched in pages by
 * CourseNoticeTask into an XListView. initViews reads the id, builds the title, bottom tab
 * controller, list and empty adapter, then requests the first page. Each successful non-empty
 * reply is parsed into CourseNoticeModel items, appended by the adapter, and advances mPage.
 * Pull-up loads the next page unless mTask is still running, and pull-to-refresh does nothing. The
 * bottom tab controller re-checks favourite state on each resume and handles activity results.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseNoticeAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseNoticeModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseNoticeTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 须知
 * 
 */
public class CourseNoticeActivity extends BaseActivity {
	private final String TAG = CourseNoticeActivity.class.getSimpleName();

	private CommonHeaderController mCommonHeaderController;
	private CourseTitleController mCourseTitleController;
	private CourseBottomTabController mCourseBottomTabController;

	private XListView mXListView;
	private CourseNoticeAdapter mAdapter;
	private CourseNoticeTask mTask;

	/**
	 * -1 means the Intent carried no id, in which case no request is ever sent.
	 */
	private int mCourseId = -1;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_notice);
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
		Intent intent = getIntent();
		// A missing Intent leaves mCourseId at -1.
		if (intent != null) {
			mCourseId = intent.getIntExtra("course_id", -1);
		}

		// 标题
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("须知/MUST READ");
		
		// 底部
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);

		// 列表
		mXListView = (XListView) findViewById(R.id.x_list_view);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// A second pull while mTask runs only ends the spinner, so the same page is not
				// requested twice at once.
				if (mTask != null && mTask.isRunning()) {
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				} else {
					initData();
				}
			}
		});

		mAdapter = new CourseNoticeAdapter(mContext);
		mAdapter.setData(new ArrayList<CourseNoticeModel>());

		// 绑定
		mXListView.setAdapter(mAdapter);

		// 加载数据
		initData();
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
		if (mCourseId != -1) {
			// The page requested is mPage as it stands now; only parseData changes it.
			mTask = new CourseNoticeTask(mContext, mCourseId, mPage, new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					if (result.getStatus()) {
						parseData(result.getData());
					}

					// This runs for failures too, so the footer always leaves its loading state.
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
				List<CourseNoticeModel> models = JSON.parseArray(data, CourseNoticeModel.class);
				if (models != null && models.size() > 0) {
					mAdapter.updateData(models);
					// Only a non-empty page moves mPage on, so an empty reply makes later pulls
					// ask for that same page again.
					mPage++;
				}
			} catch (Exception e) {
				// Bad JSON is logged, and the list is left as it was.
				e.printStackTrace();
			}
		}
	}

}
