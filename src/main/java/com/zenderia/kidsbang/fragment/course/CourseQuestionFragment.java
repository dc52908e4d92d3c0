/*
 * Lists consultation questions for one course in pages, loading more when the user pulls up.
 * initViews reads course_id, sets up the list and an empty adapter, shows a loading overlay and
 * fetches page one. A CourseQuestionTask carries the course id and mPage; its result goes to
 * parseData, which hides the overlay, hands new items to the adapter and advances mPage. Only one
 * task runs at a time, and onDestroy stops an unfinished one.
 */
package com.zenderia.kidsbang.fragment.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.course.CourseQuestionAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.model.course.CourseQuestionModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseQuestionTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseQuestionFragment extends BaseFragment {
	private final String TAG = CourseQuestionFragment.class.getSimpleName();
	@Override
	protected String getFragmentTag() {
		return TAG;
	}

	@Override
	protected View setLayout(LayoutInflater inflater, ViewGroup container) {
		// Inflated with no parent, so the root's layout parameters from XML are not applied
		// against a container.
		return inflater.inflate(R.layout.fragment_item_content, null);
	}
	
	private CourseQuestionAdapter mAdapter;
	private XListView mXListView;

	@Override
	protected void setNavigationBar() {
		
	}

	@Override
	protected void initViews() {
		// Without a "course_id" argument this is 0, and initData then never starts a task.
		final int courseId = getArguments().getInt("course_id");
		
		mXListView = (XListView) findViewById(R.id.x_list_view);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// While a task is running, load-more only resets the list's header and footer
				// state.
				if (mTask != null && mTask.isRunning()) {
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				} else {
					initData(courseId);
				}
			}
		});
		
		mAdapter = new CourseQuestionAdapter(getActivity());
		mAdapter.setData(new ArrayList<CourseQuestionModel>());
		mXListView.setAdapter(mAdapter);
		
		mConfirmController = new ConfirmController(getActivity(), findViewById(R.id.confirm_parent_view));
		mConfirmController.setMessage("玩命加载中...");
		mConfirmController.setProgressBar(true);
		mConfirmController.show();
		initData(courseId);
	}
	
	private CourseQuestionTask mTask;
	private void initData(int courseId) {
		// The page passed is mPage, which moves on only after a page with items, so a failed
		// request retries the same page next time.
		if (courseId > 0) {
			mTask = new CourseQuestionTask(getActivity(), courseId, mPage, new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					// Both success and failure stop the list indicators; on failure the loading
					// overlay remains shown.
					if (result.getStatus()) {
						parseData(result.getData());
					}
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				}
			});
			mTask.start();
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a task still running when the fragment is destroyed.
		if (mTask != null && mTask.isRunning()) {
			mTask.stop();
		}
	}
	
	private void parseData(String result) {
		if (mConfirmController != null) {
			mConfirmController.hide();
		}
		if (StringUtil.isEmpty(result)) {
			// The empty message is shown only for page 1; an empty result on a later page means
			// there is nothing more to append.
			if (mPage == 1 && mConfirmController != null) {
				mConfirmController.setMessage("暂无任何课程咨询");
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
		} else {
			try {
				List<CourseQuestionModel> models = JSON.parseArray(result, CourseQuestionModel.class);
				// E.g. at mPage 2, five parsed items are added and mPage becomes 3; a null or
				// empty list, or an exception from parsing, leaves mPage alone.
				if (models != null && models.size() > 0) {
					mAdapter.updateData(models);
					mPage++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
