/*
 * Shows the signed-in user's unpaid orders (TYPE_PAYING) as a list that grows page by page on
 * pull-up. initViews sets up the list, shows a loading overlay and starts the first loadData. Each
 * finished UserOrderTask either hands its data to parseData, which adds the rows and moves mPage
 * on, or shows its message in the overlay. A running task is stopped in onDestroy.
 */
package com.zenderia.kidsbang.fragment.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.user.UserOrderAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserOrderModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserOrderTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的未付款的订单
 *
 */
public class UserOrderPayingFragment extends BaseFragment {
	private final String TAG = "UserOrderPayingFragment";
	private XListView mXListView;
	private UserOrderAdapter mAdapter;
	/**
	 * Held so that loadData can refuse to start a second request while this one runs.
	 */
	private UserOrderTask mTask;

	@Override
	protected View setLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater
				.inflate(R.layout.fragment_item_content, container, false);
	}

	@Override
	protected void setNavigationBar() {
	}

	@Override
	protected void initViews() {
		mXListView = (XListView) findViewById(R.id.x_list_view);
		// Pull-to-refresh is off, and onRefresh does nothing, so paging only moves forward.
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
		mAdapter = new UserOrderAdapter(getActivity());
		mAdapter.setData(new ArrayList<UserOrderModel>());
		mXListView.setAdapter(mAdapter);

		mConfirmController = new ConfirmController(getActivity(),
				findViewById(R.id.confirm_parent_view));
		mConfirmController.setMessage("玩命加载中...");
		mConfirmController.setProgressBar(true);
		// The overlay is shown before the first request so the empty list is never visible while
		// it loads.
		mConfirmController.show();
		loadData();
	}

	@Override
	protected String getFragmentTag() {
		return TAG;
	}

	@Override
	public void onClick(View v) {

	}

	private void loadData() {
		// If a request is still running, this call only stops the list indicators; it neither
		// starts a task nor touches mPage.
		if (mTask != null && mTask.isRunning()) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			return;
		}
		mTask = new UserOrderTask(getActivity(), LoginHelper.getInstance()
				.getUserInfo().getId(), UserOrderTask.TYPE_PAYING, mPage, new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				// If the status is false, parseData never runs. The loading overlay shows the
				// message, and mPage is not advanced.
				if (result.getStatus()) {
					parseData(result.getData(), result.getMessage());
				} else if (mConfirmController != null) {
					// A failed load says why in place of the spinner.
					mConfirmController.setMessage(result.getMessage());
					mConfirmController.setProgressBar(false);
				}
				mXListView.stopRefresh();
				mXListView.stopLoadMore();
			}
		});
		mTask.start();
	}

	private void parseData(String result, String message) {
		if (mConfirmController != null) {
			mConfirmController.hide();
		}
		// The empty-orders notice appears only when the first page comes back empty; an empty
		// later page just ends with the overlay hidden.
		if (StringUtil.isEmpty(result)) {
			if (mPage == 1 && mConfirmController != null) {
				mConfirmController.setMessage("您目前没有未付款的订单哦");
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
			return;
		}
		try {
			List<UserOrderModel> list = JSON.parseArray(result,
					UserOrderModel.class);
			// With mPage at 2 and a non-empty page, the rows go to the adapter and mPage becomes
			// 3; an empty array leaves it at 2.
			if (list != null && list.size() > 0) {
				mAdapter.updateData(list);
				mPage++;
			}
		} catch (Exception e) {
			// Parse errors are printed and swallowed; the adapter and mPage are left unchanged.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mTask != null && mTask.isRunning()) {
			mTask.stop();
		}
	}

}
