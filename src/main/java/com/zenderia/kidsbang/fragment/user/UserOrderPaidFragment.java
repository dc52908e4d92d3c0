/*
 * Lists the signed-in user's paid orders, one server page at a time, as the user pulls up to load
 * more. initViews builds the list and a loading overlay, then calls loadData. The UserOrderTask
 * listener passes successful data to parseData, which fills the adapter and advances mPage.
 * onDestroy stops a request that is still in flight.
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
 * 我的已付款的订单
 * 
 */
public class UserOrderPaidFragment extends BaseFragment {
	private final String TAG = "UserOrderPaidFragment";
	private XListView mXListView;
	private UserOrderAdapter mAdapter;
	/**
	 * The current request; loadData checks it so that only one runs at a time.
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
		// Only load-more is live, and onRefresh is empty, so the list never restarts from the
		// first page.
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
		// The spinner overlay covers the list until parseData hides it.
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
		// A load-more during a running request only clears the indicators, so no page is fetched
		// or counted twice.
		if (mTask != null && mTask.isRunning()) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			return;
		}
		mTask = new UserOrderTask(getActivity(), LoginHelper.getInstance()
				.getUserInfo().getId(), UserOrderTask.TYPE_PAID, mPage, new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				// On a failed status parseData is skipped; the overlay shown by initViews gives the
				// message instead of the spinner.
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
		// An empty body on the first page brings the overlay back with a no-orders notice and no
		// spinner; on later pages it is ignored.
		if (StringUtil.isEmpty(result)) {
			if (mPage == 1 && mConfirmController != null) {
				mConfirmController.setMessage("您目前没有已付款的订单哦");
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
			return;
		}
		try {
			List<UserOrderModel> list = JSON.parseArray(result,
					UserOrderModel.class);
			// mPage advances only when rows arrive: on page 1 with three orders, the adapter gets
			// them and the next load-more asks for page 2.
			if (list != null && list.size() > 0) {
				mAdapter.updateData(list);
				mPage++;
			}
		} catch (Exception e) {
			// A body that does not parse as an order array is logged and dropped, so mPage stays
			// where it was.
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
