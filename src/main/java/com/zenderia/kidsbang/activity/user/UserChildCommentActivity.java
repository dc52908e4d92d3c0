/*
 * Shows the comments a child's account has posted as a list that grows by one page on each
 * pull-up. initViews reads the child id, sets up the list and a loading spinner, and requests the
 * first page. Each later page comes through loadData. Each request sends the logged-in user id,
 * the child id and the inherited mPage counter. parseData adds the returned items and moves mPage
 * on only when items arrive. The loading controller also serves as the panel for empty and error
 * messages.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseCommentAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserChildCommentTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发表的评论列表Activity
 */
public class UserChildCommentActivity extends BaseActivity {

    private final String TAG = "UserChildCommentActivity";

    // 数据加载任务
    private UserChildCommentTask mTask;

    // 公用头部
    private CommonHeaderController mCommonHeaderController;

    // 列表
    private XListView mXListView;
    private CourseCommentAdapter mAdapter;

    // 数据
    private int mChildId;// 孩子id


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_comment);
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
        mCommonHeaderController.setTitle("我发表的评论");
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            mChildId = intent.getIntExtra("child_id", -1);
        }
        // 列表
        mXListView = (XListView) findViewById(R.id.x_list_view);
        // 设置下拉刷新不可用
        mXListView.setPullRefreshEnable(false);
        // 设置上拉加载可用
        mXListView.setPullLoadEnable(true);
        // Refresh is left empty because pull-to-refresh is disabled above, so only load-more
        // drives paging.
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        mAdapter = new CourseCommentAdapter(mContext, CourseCommentAdapter.Type.MINE);
        // The adapter starts empty, and each successful page is handed to it through updateData in
        // parseData.
        mAdapter.setData(new ArrayList<CourseCommentModel>());
        mXListView.setAdapter(mAdapter);
        // 加载提示
        mLoadingController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
        mLoadingController.setMessage("玩命加载中...");
        mLoadingController.setProgressBar(true);
        mLoadingController.show();
        loadData();
    }

    // 加载数据
    private void loadData() {
        // A load-more while the previous request is still running starts nothing; it only resets
        // the list's header and footer so their indicators do not stay spinning.
        if (mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        } else {
            mTask = new UserChildCommentTask(mContext, LoginHelper.getInstance().getUserInfo().getId(), mChildId, mPage, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    if (result.getStatus()) {
                        parseData(result.getData(), result.getMessage());
                    } else if (mLoadingController != null) {
                        // A failed load says why in place of the spinner.
                        mLoadingController.setMessage(result.getMessage());
                        mLoadingController.setProgressBar(false);
                    }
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

    // 解析数据
    private void parseData(String data, String message) {
        if (mLoadingController != null) {
            mLoadingController.hide();
        }
        // Empty data on a later page adds nothing and leaves mPage unchanged, so the next pull
        // asks for the same page again.
        if (StringUtil.isEmpty(data)) {
            if (mPage == 1) {
                if (mLoadingController != null) {
                    mLoadingController.setMessage("您还未发表任何评论哦");
                    mLoadingController.setProgressBar(false);
                    mLoadingController.show();
                }
            }
        } else {
            try {
                List<CourseCommentModel> items = JSON.parseArray(data, CourseCommentModel.class);
                if (items != null && items.size() > 0) {
                    mAdapter.updateData(items);
                    // The page advances only after items were added: if mPage is 1, a non-empty
                    // result sets it to 2 and the next pull requests page 2. A parse error below
                    // leaves it unchanged.
                    mPage++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the screen is destroyed is stopped here.
        if (mTask != null && mTask.isRunning()) {
            mTask.stop();
        }
    }
}
