/*
 * Lists the courses a child is currently attending, fetched page by page with UserChildCourseTask
 * of type TYPE_ATTENDING. initViews reads the child from the "child_id" argument, sets the list to
 * load-more only, shows a loading prompt and requests the first page. Every load-more calls
 * loadData, whose task callback gives the JSON body to parseData; that method passes each page to
 * the adapter and advances mPage, the page counter inherited from BaseFragment. Only one request
 * runs at a time, and onDestroy stops any still running.
 */
package com.zenderia.kidsbang.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.course.CourseAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserChildCourseTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class UserChildAttendingCourseFragment extends BaseFragment {
    private final String TAG = "UserChildAttendingCourseFragment";

    private CourseAdapter mAdapter;
    private XListView mXListView;
    private UserChildCourseTask mTask;
    /**
     * Filled from the "child_id" argument; remains 0 if no arguments were set.
     */
    private int mChildId;

    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_item_content, container, false);
    }

    @Override
    protected void setNavigationBar() {

    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mChildId = bundle.getInt("child_id");
        }
        mXListView = (XListView) findViewById(R.id.x_list_view);
        // Refresh by pulling is disabled and onRefresh is empty; loading is driven only by the
        // list's load-more.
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
        // Unlike the attended list, the adapter here is built without the child id.
        mAdapter = new CourseAdapter(getActivity(), CourseAdapter.Page.COURSE);
        mAdapter.setList(new ArrayList<CourseDetailModel>());
        mXListView.setAdapter(mAdapter);

        // A spinner prompt stays over the list until the first answer comes back.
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
        // A load-more during a running request just stops the footer animation and returns, which
        // keeps pages from being requested twice and mPage consistent.
        if(mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            return;
        }
        mTask = new UserChildCourseTask(
                getActivity(), mChildId, UserChildCourseTask.TYPE_ATTENDING, mPage, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // A failed status skips parsing, leaving any first-load spinner visible; the
                // footer animation ends in both cases.
                if (result.getStatus()) {
                    parseData(result.getData(), result.getMessage());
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

    private void parseData(String result, String message) {
        if(mConfirmController != null) {
            mConfirmController.hide();
        }
        // An empty body on page 1 is shown as the no-current-courses message without spinner; on a
        // later page it marks the end, e.g. an empty page 2 leaves the list unchanged.
        if (StringUtil.isEmpty(result)) {
            if(mPage == 1) {
                if(mConfirmController != null) {
                    mConfirmController.setMessage("您目前没有正在参加的课程哦");
                    mConfirmController.setProgressBar(false);
                    mConfirmController.show();
                }
            }
            return;
        }
        try {
            List<CourseDetailModel> courseDetailModels;
            courseDetailModels = JSON.parseArray(result, CourseDetailModel.class);
            // mPage advances only after a non-empty page, e.g. page 1 with eight courses moves it
            // to 2; a parse exception is printed and mPage stays, so the next load-more repeats
            // that page.
            if (courseDetailModels != null && courseDetailModels.size() > 0) {
                mAdapter.updateList(courseDetailModels);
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
