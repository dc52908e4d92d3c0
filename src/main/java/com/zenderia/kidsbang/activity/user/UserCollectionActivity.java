/*
 * Lists the logged-in user's collected courses, one page per request, and extends the list on each
 * pull-up. initViews sets up the list and a loading spinner and requests the first page. Load-more
 * calls loadData again, which starts nothing new while a request is still running. parseData drops
 * null entries from each page, passes the rest to the adapter and advances the inherited mPage
 * counter.
 */
package com.zenderia.kidsbang.activity.user;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCollectionTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏Activity
 */
public class UserCollectionActivity extends BaseActivity {

    private final String TAG = "UserCollectionActivity";

    // 数据加载任务
    private UserCollectionTask mTask;

    // 公用头部
    private CommonHeaderController mCommonHeaderController;

    // 列表
    private XListView mXListView;
    private CourseAdapter mAdapter;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_collection);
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
        mCommonHeaderController.setTitle("我的收藏");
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
                loadData();
            }
        });
        mAdapter = new CourseAdapter(mContext, CourseAdapter.Page.COURSE);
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
        if (mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        } else {
            // Only a successful result reaches parseData; on failure the footer is reset and the
            // loading panel stays as it was.
            mTask = new UserCollectionTask(mContext, LoginHelper.getInstance().getUserInfo().getId(), mPage, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    if (result.getStatus()) {
                        parseData(result.getData(), result.getMessage());
                    }
                    mXListView.stopRefresh();
                    mXListView.stopLoadMore();
                }
            });
            mTask.start();
        }
    }

    // 解析数据
    private void parseData(String data, String message) {
        if (mLoadingController != null) {
            mLoadingController.hide();
        }
        // An empty first page shows the no-favorites message; an empty later page adds nothing and
        // keeps mPage.
        if (StringUtil.isEmpty(data)) {
            if (mPage == 1) {
                if (mLoadingController != null) {
                    mLoadingController.setMessage("您还未收藏任何课程哦");
                    mLoadingController.setProgressBar(false);
                    mLoadingController.show();
                }
            }
        } else {
            try {
                List<CourseDetailModel> items = JSON.parseArray(data, CourseDetailModel.class);
                if (items != null && items.size() > 0) {
                    // Positions of null courses are collected first, for example nulls at 1 and 3
                    // in a page of five. Removing 3 and then 1 leaves the three real courses,
                    // whereas removing 1 first would shift the second null down to index 2.
                    List<Integer> itemsNull = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        CourseDetailModel model = items.get(i);
                        if (model == null) {
                            itemsNull.add(i);
                        }
                    }
                    if (itemsNull != null && itemsNull.size() > 0) {
                        // 从后往前删除，避免下标偏移
                        for (int j = itemsNull.size() - 1; j >= 0; j--) {
                            // Unboxing to int selects the remove-by-position overload; passing the
                            // Integer would call remove(Object) and search for an equal element
                            // instead.
                            int index = itemsNull.get(j);
                            items.remove(index);
                        }
                    }
                    // This runs even when every entry was null, so an all-null page still advances
                    // mPage and the next pull asks for the following page.
                    mAdapter.updateList(items);
                    mPage++;
                }
            } catch (Exception e) {
                // A page that fails to parse is skipped without moving mPage, so the next pull
                // requests it again.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
