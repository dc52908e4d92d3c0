/*
 * Course detail screen. initViews reads course_id from the intent (-1 when it is absent) and
 * builds one controller per section: banner, title and views, details, comments, institution and
 * bottom bar. It then shows a loading overlay and requests the course detail for that id and the
 * logged-in user. A successful response is parsed as JSON into CourseDetailModel and handed to
 * each section controller. The bottom bar controller rechecks favorite state on each resume and
 * receives activity results.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.BannerItemController;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseCommendController;
import com.zenderia.kidsbang.controller.course.CourseDetailController;
import com.zenderia.kidsbang.controller.course.CourseInstitutionController;
import com.zenderia.kidsbang.controller.course.CourseNineController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseDetailTask;

public class CourseActivity extends BaseActivity {

    private final String TAG = "CourseActivity";

    private CommonHeaderController mCommonHeaderController = null;

    // 轮播图
    private BannerItemController mBannerItemController;

    // 标题和浏览量
    private CourseNineController mCourseNineController;

    // 课程详细
    private CourseDetailController mCourseDetailController;

    // 评价
    private CourseCommendController mCourseCommendController;

    // 机构
    private CourseInstitutionController mCourseInstitutionController;

    //课程详情
    private CourseDetailModel mCourseDetailModel;

    //底部
    private CourseBottomTabController mCourseBottomTabController;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_course_detail);
        // mView is set here so that setNavigationBar, which runs next, can find the header inside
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
        // -1 marks a missing course id; loadData then sends no request.
        int courseId = -1;
        if (intent != null) {
            courseId = intent.getIntExtra("course_id", -1);
        }
        mBannerItemController = new BannerItemController(mContext, findViewById(R.id.fl_banner));
        mCourseNineController = new CourseNineController(mContext, findViewById(R.id.tv_detail));
        mCourseDetailController = new CourseDetailController(mContext, findViewById(R.id.ll_course));
        // The comments controller and the bottom bar both get the course id, so they can act on
        // this course without the parsed model.
        mCourseCommendController = new CourseCommendController(mContext, findViewById(R.id.fl_commend), courseId);
        mCourseInstitutionController = new CourseInstitutionController(mContext, findViewById(R.id.ll_institution));
        mCourseBottomTabController = new CourseBottomTabController(mContext, findViewById(R.id.inc_bottom), courseId);

        mLoadingController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
        mLoadingController.setMessage("玩命加载中...");
        mLoadingController.setProgressBar(true);
        mLoadingController.show();
        // The overlay is shown before loading starts, and parseJson hides it when a response is
        // handled.
        loadData(courseId);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so the bottom bar controller already exists. Favorite state is
        // rechecked each time the screen comes back to the front.
        mCourseBottomTabController.checkIsFavorite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the bottom bar controller, whatever the request code.
        mCourseBottomTabController.onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(int courseId) {
        // The current user's id is sent with the course id in the detail request.
        int userId = LoginHelper.getInstance().getUserInfo().getId();
        if (courseId != -1) {
            new CourseDetailTask(mContext, courseId, userId, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    // Only results with a true status reach parseJson.
                    if (result.getStatus()) {
                        parseJson(result.getData());
                    }
                }
            });
        }
    }

    private void parseJson(String result) {
        // The overlay is hidden first, so it also disappears when the response body is empty.
        if (mLoadingController != null) {
            mLoadingController.hide();
        }
        if (!StringUtil.isEmpty(result)) {
            try {

                // Any parse or controller error is caught and logged, which leaves the sections
                // unfilled without crashing.
                mCourseDetailModel = JSON.parseObject(result, CourseDetailModel.class);
                if (mCourseDetailModel != null) {
                    // The banner gets the image list and the course name, with an empty string as
                    // the third argument.
                    mBannerItemController.setData(mCourseDetailModel.getImages(), mCourseDetailModel.getName(), "");
                    mCourseNineController.setData(mCourseDetailModel);
                    mCourseDetailController.setData(mCourseDetailModel);
                    // Comments are passed with their total count, which can be larger than the
                    // list that was sent.
                    mCourseCommendController.setData(mCourseDetailModel.getComments(), mCourseDetailModel.getComment_count());
                    mCourseInstitutionController.setData(mCourseDetailModel.getInstitution());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
