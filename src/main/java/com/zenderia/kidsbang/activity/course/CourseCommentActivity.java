/*
 * Paged list of reviews for one course. initViews reads course_id and type (default 1) from the
 * intent and chooses the adapter style: type 2 uses BACKSTAGE, any other value uses APP. It turns
 * off pull-to-refresh, keeps load-more, shows a loading overlay and fetches the first page. Each
 * fetch sends the course id, type and the shared mPage. A non-empty page is appended and advances
 * mPage, so the next load-more asks for the following page. loadData does not start a new request
 * while one is running.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.course.CourseCommentAdapter;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseCommentTask;
import com.zenderia.kidsbang.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentActivity extends BaseActivity {

    private final String TAG = "CourseCommentActivity";

    private CommonHeaderController mCommonHeaderController;

    private CourseTitleController mCourseTitleController;

    private CourseBottomTabController mCourseBottomTabController;

    private XListView mXListView;

    private CourseCommentAdapter mAdapter;

    private CourseCommentTask mTask;

    private int mCourseId = -1;

    /**
     * Comment type sent to the server and used to pick the adapter style; 1 unless the intent
     * supplies another value.
     */
    private int mType = 1;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_course_comment);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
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
            mType = intent.getIntExtra("type", 1);
        }
        mCourseTitleController = new CourseTitleController(mContext, findViewById(R.id.inc_title));
        mCourseTitleController.setData("评价/REVIEWS");
        mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), mCourseId);

        mXListView = (XListView) findViewById(R.id.x_list_view);
        // Only load-more is active; onRefresh is empty, so pulling down fetches nothing.
        mXListView.setPullRefreshEnable(false);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the type read at start, so every page comes from the same
                // comment type.
                loadData(mType);
            }
        });
        if (mType == 2) {
            mAdapter = new CourseCommentAdapter(mContext, CourseCommentAdapter.Type.BACKSTAGE);
        } else {
            mAdapter = new CourseCommentAdapter(mContext, CourseCommentAdapter.Type.APP);
        }
        // Starts with an empty list so that later pages can be appended through updateData.
        mAdapter.setData(new ArrayList<CourseCommentModel>());
        mXListView.setAdapter(mAdapter);

        mLoadingController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
        mLoadingController.setMessage("玩命加载中...");
        mLoadingController.setProgressBar(true);
        mLoadingController.show();
        loadData(mType);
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

    private void loadData(int type) {
        // While a request is in flight, the list spinners are stopped and no second request is
        // sent, which keeps mPage from being requested twice.
        if (mTask != null && mTask.isRunning()) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        } else {
            // A course id of -1 means no request is made.
            if (mCourseId != -1) {
                mTask = new CourseCommentTask(mContext, mCourseId, type, mPage, new HttpSuccessListener() {
                    @Override
                    public void finish(HttpTaskResult result) {
                        // On success the data and server message go to parseData. On failure only
                        // the overlay is hidden.
                        if (result.getStatus()) {
                            parseData(result.getData(), result.getMessage());
                        } else if (mLoadingController != null) {
                            mLoadingController.hide();
                        }
                        // Spinners are stopped on both success and failure, so the footer never
                        // stays in its loading state after a response.
                        mXListView.stopRefresh();
                        mXListView.stopLoadMore();
                    }
                });
                mTask.start();
            }
        }
    }


    private void parseData(String result, String message) {
        // On success the overlay is hidden here; a failed request hides it in the listener.
        if (mLoadingController != null) {
            mLoadingController.hide();
        }
        if (!StringUtil.isEmpty(result)) {
            try {
                List<CourseCommentModel> courseCommentModels = JSON.parseArray(result, CourseCommentModel.class);
                // An empty or null array leaves mPage unchanged, so the next load-more asks for
                // the same page again. For example, after pages 1 and 2 load, mPage is 3.
                if (courseCommentModels != null && courseCommentModels.size() > 0) {
                    mAdapter.updateData(courseCommentModels);
                    mPage++;
                }
            } catch (Exception e) {
                // Malformed JSON is logged, and the list and page number stay as they were.
                e.printStackTrace();
            }
        }
    }
}
