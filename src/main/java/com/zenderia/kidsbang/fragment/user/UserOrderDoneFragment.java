/*
 * Lists the signed-in user's completed orders, fetched page by page with UserOrderTask of type
 * TYPE_DONE for the user id from LoginHelper. initViews configures a load-more-only list, shows a
 * loading prompt and asks for the first page. Later pages come from load-more calling loadData; a
 * successful response goes through parseData, which passes the page to the adapter and increments
 * mPage, the page counter from BaseFragment, and a failed one puts the server's message in the
 * prompt. Only one request runs at once, and onDestroy stops it.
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

public class UserOrderDoneFragment extends BaseFragment {
    private final String TAG = "UserOrderDoneFragment";

    private UserOrderAdapter mAdapter;
    private XListView mXListView;
    private UserOrderTask mTask;

    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_item_content, container, false);
    }

    @Override
    protected void setNavigationBar() {

    }

    @Override
    protected void initViews() {
        mXListView = (XListView) findViewById(R.id.x_list_view);
        // Refresh by pulling is disabled and onRefresh is empty; only load-more fetches more
        // orders.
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
        // The adapter begins empty; each page that parses with items is passed to updateData.
        mAdapter = new UserOrderAdapter(getActivity());
        mAdapter.setData(new ArrayList<UserOrderModel>());
        mXListView.setAdapter(mAdapter);

        // The loading prompt with spinner stays over the list until the first answer arrives.
        mConfirmController = new ConfirmController(getActivity(), findViewById(R.id.confirm_parent_view));
        mConfirmController.setMessage("玩命加载中...");
        mConfirmController.setProgressBar(true);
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
        // A load-more during a running request only ends the footer animation, so no page is
        // requested twice and mPage stays correct.
        if(mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            return;
        }
        mTask = new UserOrderTask(getActivity(),
                LoginHelper.getInstance().getUserInfo().getId(), UserOrderTask.TYPE_DONE, mPage, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                if (result.getStatus()) {
                    parseData(result.getData(), result.getMessage());
                } else if (mConfirmController != null) {
                    // A failed load says why in place of the spinner.
                    mConfirmController.setMessage(result.getMessage());
                    mConfirmController.setProgressBar(false);
                }
                // The footer animation ends in both the success and the failure branch.
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }
        });
        // Started without further checks; overlap is prevented by the running-task guard at the
        // top of this method.
        mTask.start();

    }

    private void parseData(String result, String message) {
        if(mConfirmController != null) {
            mConfirmController.hide();
        }
        // An empty body on page 1 shows the no-completed-orders message without spinner; on later
        // pages it marks the end, e.g. an empty page 2 changes nothing.
        if (StringUtil.isEmpty(result)) {
            if(mPage == 1) {
                if(mConfirmController != null) {
                    mConfirmController.setMessage("您目前没有已完成的订单哦");
                    mConfirmController.setProgressBar(false);
                    mConfirmController.show();
                }
            }
            return;
        }
        try {
            List<UserOrderModel> orderModels;
            orderModels = JSON.parseArray(result, UserOrderModel.class);
            // mPage grows only after a non-empty page, e.g. twelve orders on page 1 make it 2; a
            // parse exception is printed and leaves mPage, so the next load-more fetches that page
            // again.
            if (orderModels != null && orderModels.size() > 0) {
                mAdapter.updateData(orderModels);
                mPage++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a request still running when the fragment is destroyed.
        if(mTask != null && mTask.isRunning()) {
            mTask.stop();
        }
    }
}
