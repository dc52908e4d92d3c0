/*
 * Lists the courses a child has already attended, fetched page by page with UserChildCourseTask of
 * type TYPE_ATTENDED. The child comes from the "child_id" argument read in initViews, which also
 * sets the list to load-more only, shows a loading prompt and requests the first page. Each
 * load-more calls loadData again; the task's finish callback passes the JSON body to parseData,
 * which hands the page to the adapter and advances mPage, the page counter from BaseFragment. At
 * most one request runs at a time, and onDestroy stops one still in flight.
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

public class UserChildAttendedCourseFragment extends BaseFragment {
    private final String TAG = "UserChildAttendedCourseFragment";

    private CourseAdapter mAdapter;
    private XListView mXListView;
    private UserChildCourseTask mTask;
    /**
     * From the "child_id" argument; stays 0 when the fragment has no arguments.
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
        // Pull-to-refresh is off and onRefresh does nothing, so only reaching the list's end
        // triggers loadData.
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
        // Concatenation passes the child id to the adapter as a string, e.g. 7 becomes "7".
        mAdapter = new CourseAdapter(getActivity(), CourseAdapter.Page.COURSE, ""+ mChildId);
        mAdapter.setList(new ArrayList<CourseDetailModel>());
        mXListView.setAdapter(mAdapter);

        // The spinner prompt covers the empty list until the first response arrives.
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
        // While a request is in flight a further load-more only ends the footer animation, so a
        // page is never fetched twice and mPage stays in step.
        if(mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            return;
        }
        mTask = new UserChildCourseTask(
                getActivity(), mChildId, UserChildCourseTask.TYPE_ATTENDED, mPage, new HttpSuccessListener() {
            @Override
            public void finish(HttpTaskResult result) {
                // On a failed status nothing is parsed, so a first-load spinner stays up; the
                // footer is stopped either way.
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
        // An empty body on page 1 means the child has no attended courses, shown as a message
        // without spinner; on a later page it only means no more, e.g. an empty page 3 leaves the
        // list as it is.
        if (StringUtil.isEmpty(result)) {
            if(mPage == 1) {
                if(mConfirmController != null) {
                    mConfirmController.setMessage("您还未参加任何课程哦");
                    mConfirmController.setProgressBar(false);
                    mConfirmController.show();
                }
            }
            return;
        }
        try {
            List<CourseDetailModel> courseDetailModels;
            courseDetailModels = JSON.parseArray(result, CourseDetailModel.class);
            // Only a non-empty page advances mPage, e.g. ten courses on page 1 set it to 2 for the
            // next load-more; a parse error is printed and leaves mPage alone, so the next
            // load-more asks for the same page again.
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
