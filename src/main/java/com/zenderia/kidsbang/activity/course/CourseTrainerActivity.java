/*
 * Lists the trainers of one course in a list that can only load more, fetching one page per
 * request. The course id from the intent sets up the bottom tab controller and every request. Each
 * successful non-empty page is passed to the adapter and advances mPage, so load-more moves
 * forward through the pages. The bottom tab refreshes its favorite state on each resume and
 * receives all activity results.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseTrainerAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseTrainerModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseTrainerTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseTrainerActivity extends BaseActivity {
	private final String TAG =  "CourseTrainerActivity";
	//课程详情内容开始
	private CourseTitleController mCourseTitleController; //标题
	private CommonHeaderController mCommonHeaderController; //头部
	private CourseBottomTabController mCourseBottomTabController; //底部菜单
	/**
	 * -1 means no course was given; initData then sends nothing and the list stays empty.
	 */
	private int mCourseId = -1;
	private XListView mXListView;
	private CourseTrainerAdapter mAdapter;
	private CourseTrainerTask mTask;
	
	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_trainer);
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
		mCourseTitleController.setData("师资/TRAINER");
		
		mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);
		
		mXListView = (XListView) findViewById(R.id.x_list_view);
		// Only load-more is enabled, which is why onRefresh below is empty.
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// A load-more that comes while a request is still running only stops the footer
				// spinner, so the same page is not requested twice at once.
				if (mTask != null && mTask.isRunning()){
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}else{
					initData();
				}
			}
		});
		
		mAdapter = new CourseTrainerAdapter(mContext);
		// Starts empty, so nothing shows until the first page arrives.
		mAdapter.setData(new ArrayList<CourseTrainerModel>());
		
		mXListView.setAdapter(mAdapter);
		
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after initViews.
		mCourseBottomTabController.checkIsFavorite();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
	}

	private void initData() {
		if (mCourseId != -1){
			// mPage is the page being asked for; only parseData moves it on.
			mTask = new CourseTrainerTask(mContext, mCourseId, mPage, new HttpSuccessListener() {
				@Override
				public void finish(HttpTaskResult result) {
					if (result.getStatus()){
						parseData(result.getData());
					}
					// Both spinners stop on success and on failure, so the list does not stay in
					// its loading state.
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
			if (mTask.isRunning()){
				mTask.stop();
			}
			mTask.start();
		}
	}

	private void parseData(String data) {
		if (!StringUtil.isEmpty(data)){
			try {
				List<CourseTrainerModel> models = JSON.parseArray(data, CourseTrainerModel.class);
				// An empty page leaves mPage as it is. For example, if page 3 comes back empty,
				// the next load-more asks for page 3 again.
				if (models != null && models.size() > 0){
					mAdapter.updateData(models);
					mPage++;
				}
			} catch (Exception e) {
				// A parse error is only logged; the list and the page counter keep their previous
				// values.
				e.printStackTrace();
			}
		}
	}

}
