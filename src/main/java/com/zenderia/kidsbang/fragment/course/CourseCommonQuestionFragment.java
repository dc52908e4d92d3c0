/*
 * Shows a course's common questions as a paged list that grows by pulling up for more. initViews
 * reads course_id, wires load-more, starts the adapter empty, shows a loading overlay and requests
 * the first page. Each finished request passes its data to parseData, which hides the overlay,
 * hands the parsed items to the adapter and moves mPage on. While a request is running, further
 * load-more gestures are ignored, and onDestroy stops a running request.
 */
package com.zenderia.kidsbang.fragment.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.user.UserCommonQuestionAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.model.course.CommonQuestionModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCommonQuestionTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseCommonQuestionFragment extends BaseFragment {
	private final String TAG = CourseCommonQuestionFragment.class.getSimpleName();

	@Override
	protected String getFragmentTag() {
		return TAG;
	}

	private UserCommonQuestionAdapter mAdapter;
	private XListView mXListView;

	@Override
	protected View setLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_item_content, container,
				false);
	}

	@Override
	protected void setNavigationBar() {

	}

	@Override
	protected void initViews() {
		// A missing "course_id" argument reads as 0, and then initData sends nothing, so the
		// loading overlay stays up.
		final int courseId = getArguments().getInt("course_id");
		
		mXListView = (XListView) findViewById(R.id.x_list_view);
		// Only pull-up loading is enabled, which is why onRefresh can stay empty.
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(true);
		mXListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// A second gesture during a running request only resets the list's indicators
				// instead of starting another request.
				if (mTask != null && mTask.isRunning()) {
					mXListView.stopRefresh();
					mXListView.stopLoadMore();
				} else {
					initData(courseId);
				}
			}
		});
		
		mAdapter = new UserCommonQuestionAdapter(getActivity());
		mAdapter.setData(new ArrayList<CommonQuestionModel>());
		mXListView.setAdapter(mAdapter);
		
		mConfirmController = new ConfirmController(getActivity(), findViewById(R.id.confirm_parent_view));
		mConfirmController.setMessage("玩命加载中...");
		mConfirmController.setProgressBar(true);
		mConfirmController.show();
		initData(courseId);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private UserCommonQuestionTask mTask;
	private void initData(int courseId) {
		if (courseId > 0) {
			// The course id only decides whether a request is made; the task receives the current
			// page, which advances only after a non-empty result, so a failed or empty load asks
			// for the same page again.
			mTask = new UserCommonQuestionTask(getActivity(), mPage, new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					// On a failed status parseData is skipped and the overlay stays visible, but
					// the list indicators are stopped either way.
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
		// A request still running when the fragment is destroyed is stopped here.
		if (mTask != null && mTask.isRunning()) {
			mTask.stop();
		}
	}
	
	private void parseData(String result) {
		if (mConfirmController != null) {
			mConfirmController.hide();
		}
		if (StringUtil.isEmpty(result)) {
			// The "no questions" message appears only when page 1 is empty; an empty later page
			// just leaves the list as it is.
			if (mPage == 1 && mConfirmController != null) {
				mConfirmController.setMessage("暂无任何常见问题");
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
		} else {
			try {
				List<CommonQuestionModel> models = JSON.parseArray(result, CommonQuestionModel.class);
				// E.g. with mPage 1 and three parsed items the adapter receives all three and
				// mPage becomes 2; a JSON parse error is printed and leaves the page unchanged.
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
