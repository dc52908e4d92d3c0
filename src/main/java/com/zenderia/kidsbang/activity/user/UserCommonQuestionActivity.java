/*
 * Shows the common account questions, which do not depend on the user, and loads them page by page
 * as the list is pulled up. initViews prepares an empty adapter and a loading spinner and calls
 * initData for the first page. Later pages come through onLoadMore, which checks for a request
 * still running before calling initData. parseData adds each non-empty page and advances the
 * inherited mPage counter.
 */
package com.zenderia.kidsbang.activity.user;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.user.UserCommonQuestionAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CommonQuestionModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCommonQuestionTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户帮助Activity
 */
public class UserCommonQuestionActivity extends BaseActivity {

    private final String TAG = "UserCommonQuestionActivity";

    // 数据加载任务
    private UserCommonQuestionTask mTask;

    // 公用头部
    private CommonHeaderController mCommonHeaderController;

    // 列表
    private XListView mXListView;
    private UserCommonQuestionAdapter mAdapter;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_common_question);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 设置头部
        mCommonHeaderController.setTitle("账户问题");
    }

    @Override
    public void initViews() {
        // 列表
        mXListView = (XListView) findViewById(R.id.x_list_view);
        // 设置下拉刷新不可用
        mXListView.setPullRefreshEnable(false);
        // 设置上拉加载可用
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // A load-more while a page is still loading only resets the footer.
                if (mTask != null && mTask.isRunning()) {
                    mXListView.stopRefresh();
                    mXListView.stopLoadMore();
                } else {
                    initData();
                }
            }
        });
        mAdapter = new UserCommonQuestionAdapter(mContext);
        // The adapter starts with an empty list, and parseData adds each page to it through
        // updateData.
        mAdapter.setData(new ArrayList<CommonQuestionModel>());
        mXListView.setAdapter(mAdapter);
        // 加载提示
        mLoadingController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
        mLoadingController.setMessage("玩命加载中...");
        mLoadingController.setProgressBar(true);
        mLoadingController.show();
        initData();
    }

    /**
     * Builds a request for the current mPage and starts it without any check of its own, so the
     * running-task test lives only in onLoadMore. The first call from initViews has no such test.
     */
    private void initData() {
        mTask = new UserCommonQuestionTask(mContext, mPage, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // A failed result only resets the footer; the spinner from initViews stays on
                // screen.
                if (result.getStatus()) {
                    parseData(result.getData());
                }
                mXListView.stopRefresh();
                mXListView.stopLoadMore();
            }
        });
        mTask.start();
    }

    private void parseData(String data) {
        if (mLoadingController != null) {
            mLoadingController.hide();
        }
        if (StringUtil.isEmpty(data)) {
            // An empty first page replaces the spinner with a no-questions message; a later empty
            // page leaves both the list and mPage untouched.
            if (mPage == 1) {
                if (mLoadingController != null) {
                    mLoadingController.setMessage("暂无任何常见问题");
                    mLoadingController.setProgressBar(false);
                    mLoadingController.show();
                }
            }
        } else {
            try {
                List<CommonQuestionModel> items = JSON.parseArray(data, CommonQuestionModel.class);
                if (items != null && items.size() > 0) {
                    mAdapter.updateData(items);
                    // If mPage is 1, a non-empty page adds its questions and sets mPage to 2 for
                    // the next pull.
                    mPage++;
                }
            } catch (Exception e) {
                // Parse errors are printed and swallowed, leaving mPage unchanged so the same page
                // is requested again.
                e.printStackTrace();
            }
        }
    }
}
