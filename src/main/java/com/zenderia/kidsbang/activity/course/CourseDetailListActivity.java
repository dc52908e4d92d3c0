/*
 * Paged list of a course's detail entries. initViews reads course_id, sets the section title and
 * the bottom bar, and sets the list to load-more only with no dividers. It then installs an empty
 * adapter and fetches the first page. initData sends the course id and mPage, and each non-empty
 * page is appended and increments mPage. Load-more skips fetching while the current task is still
 * running.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseDetailListAdapter;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseDetailListModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseDetailListTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailListActivity extends BaseActivity {

    private final String TAG = "CourseDetailListActivity";

    private CommonHeaderController mCommonHeaderController;

    private CourseTitleController mCourseTitleController;

    private CourseBottomTabController mCourseBottomTabController;

    private XListView mXListView;

    private CourseDetailListAdapter mAdapter;

    private CourseDetailListTask mTask;

    private int mCourseId = -1;


    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_course_detail_list);
        // mView is set here so that setNavigationBar, which runs next, can build the header inside
        // it.
        mView = findViewById(R.id.parent);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, mView);
        // 设置左侧按钮
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            mCourseId = intent.getIntExtra("course_id", -1);
        }
        mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
        mCourseTitleController.setData("详情/DETAILS");
        mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);

        mXListView = (XListView) findViewById(R.id.x_list_view);
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        // Zero divider height keeps the entries flush with one another.
        mXListView.setDividerHeight(0);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // If the previous request has not finished, the footer spinner is stopped and no
                // new page is requested.
                if (mTask != null && mTask.isRunning()) {
                    mXListView.stopRefresh();
                    mXListView.stopLoadMore();
                } else {
                    initData();
                }
            }
        });
        mAdapter = new CourseDetailListAdapter(mContext);
        // Starts with an empty list so that each page can be appended through updateData.
        mAdapter.setData(new ArrayList<CourseDetailListModel>());
        mXListView.setAdapter(mAdapter);
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mCourseBottomTabController.checkIsFavorite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        // A course id of -1 means nothing is fetched.
        if (mCourseId != -1) {
            // Each call creates a new task for the current mPage and stores it in mTask, which the
            // load-more check then inspects.
            mTask = new CourseDetailListTask(mContext, mCourseId, mPage, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    if (result.getStatus()) {
                        parseData(result.getData());
                    }
                    // Spinners stop after every response, whether it succeeded or failed.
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

    private void parseData(String result) {
        // An empty body is ignored, which leaves the list and page number unchanged.
        if (!StringUtil.isEmpty(result)) {
            try {
                List<CourseDetailListModel> courseDetailListModels = JSON.parseArray(result, CourseDetailListModel.class);
                // Only a non-empty page advances mPage. After pages 1 and 2 load, the next request
                // asks for page 3, and an empty page is requested again on the next load-more.
                if (courseDetailListModels != null && courseDetailListModels.size() > 0) {
                    mAdapter.updateData(courseDetailListModels);
                    mPage++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
