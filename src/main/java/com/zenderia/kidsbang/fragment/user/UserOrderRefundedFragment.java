/*
 * Pages through the signed-in user's refunded orders as the user pulls up for more. initViews
 * creates the list with an empty adapter and a loading overlay, then calls loadData. Each
 * UserOrderTask fetches the page in mPage, and on success parseData adds its orders and increments
 * mPage. At most one task runs at a time, and onDestroy stops a running one.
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
 * 已退款的订单
 * 
 */
public class UserOrderRefundedFragment extends BaseFragment {
	private final String TAG = "UserOrderRefundedFragment";
	private XListView mXListView;
	private UserOrderAdapter mAdapter;
	/**
	 * Most recent request; its isRunning state gates loadData and onDestroy.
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
		// Loading more is the only gesture wired up, since onRefresh has no body.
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
		// The first request runs under a spinner, which parseData removes once data arrives.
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
		// A second pull while loading is answered by stopping the indicators and returning, which
		// keeps mPage from being requested twice.
		if (mTask != null && mTask.isRunning()) {
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			return;
		}
		mTask = new UserOrderTask(getActivity(), LoginHelper.getInstance()
				.getUserInfo().getId(), UserOrderTask.TYPE_REFUNDED, mPage, new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				// A failed result bypasses parseData. The initial loading overlay shows its message
				// instead, and the page number stays where it was.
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
		// An empty body only produces the no-refunds notice when mPage is 1; on later pages it
		// means there are no more rows.
		if (StringUtil.isEmpty(result)) {
			if (mPage == 1 && mConfirmController != null) {
				mConfirmController.setMessage("您目前没有已退款的订单哦");
				mConfirmController.setProgressBar(false);
				mConfirmController.show();
			}
			return;
		}
		try {
			List<UserOrderModel> list = JSON.parseArray(result,
					UserOrderModel.class);
			// Only a non-empty list moves mPage forward: three refunded orders on page 1 make the
			// next request ask for page 2.
			if (list != null && list.size() > 0) {
				mAdapter.updateData(list);
				mPage++;
			}
		} catch (Exception e) {
			// A malformed body is printed and ignored, so the next load-more retries the same
			// page.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// A request still running when the fragment is destroyed is stopped.
		if (mTask != null && mTask.isRunning()) {
			mTask.stop();
		}
	}

}
