/*
 * Shows the comments on one course in a list that can only load more, with a loading overlay until
 * the first reply. The course id from the intent sets up the bottom tab controller and each
 * CourseCommentOwnTask request. loadData refuses to start a request while one is running. Each
 * successful non-empty page is passed to the adapter and advances mPage. The running task is
 * stopped when the screen is destroyed, and the bottom tab refreshes its favorite state on resume.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseWordOfMouthAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseCommentOwnTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseWordOfMouthActivity extends BaseActivity {
	private final String TAG = CourseWordOfMouthActivity.class.getSimpleName();
	//课程详情内容开始
	private CourseTitleController mCourseTitleController; //标题
	private CommonHeaderController mCommonHeaderController; //头部
	private CourseBottomTabController mCourseBottomTabController; //底部菜单
	/**
	 * -1 means no course was given; loadData then starts nothing, and the overlay stays up.
	 */
	private int mCourseId = -1;
	private XListView mXListView;
	private CourseWordOfMouthAdapter mAdapter;
	private CourseCommentOwnTask mTask;
	
	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_comment);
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
		if (intent != null) {
			mCourseId = intent.getIntExtra("course_id", -1);
		}
		mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
		mCourseTitleController.setData("口碑/WORD OF MOUTH");
		
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);
		
		mXListView = (XListView) findViewById(R.id.x_list_view);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loadData();
			}
		});
		
		mAdapter = new CourseWordOfMouthAdapter(mContext);
		mAdapter.setData(new ArrayList<CourseCommentModel>());
		
		mXListView.setAdapter(mAdapter);
		
		// Shown before the first request; parseData hides it on a successful status, the
		// listener on a failed one.
		mLoadingController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
		mLoadingController.setMessage("玩命加载中...");
		mLoadingController.setProgressBar(true);
		mLoadingController.show();
		loadData();
	}

	private void loadData() {
		// The overlap guard lives here rather than in the listener, so both the first call from
		// initViews and each load-more pass through it.
		if (mTask != null && mTask.isRunning()){
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}else if (mCourseId != -1){
			// The course id is sent as a string; for example, 12 becomes "12".
			mTask = new CourseCommentOwnTask(mContext, ""+ mCourseId, mPage, new HttpSuccessListener() {
				@Override
				public void finish(HttpTaskResult result) {
					if (result.getStatus()) {
						parseData(result.getData(), result.getMessage());
					} else if (mLoadingController != null){
						mLoadingController.hide();
					}
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
			mTask.start();
		}
	}

	private void parseData(String data, String message) {
		// Runs for every successful page, not only the first one.
		if (mLoadingController != null){
			mLoadingController.hide();
		}
		if (!StringUtil.isEmpty(data)) {
			try {
				List<CourseCommentModel> models = JSON.parseArray(data, CourseCommentModel.class);
				// An empty page leaves mPage unchanged, so the next load-more asks for that same
				// page again.
				if (models != null && models.size() > 0) {
					mAdapter.updateData(models);
					mPage++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after initViews.
		mCourseBottomTabController.checkIsFavorite();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the bottom tab controller, whatever its request code.
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that is still running is stopped; a finished task, or none at all, is left
		// alone.
		if (mTask != null && mTask.isRunning()){
			mTask.stop();
		}
	}
	
}
