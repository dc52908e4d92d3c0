/*
 * Fills the panel for one child, with name, avatar and three labels built from the child's
 * nickname, and opens the matching screen for each row. The model comes in through setData, and
 * every row action except the avatar row reads its id. Picking a new avatar goes through an
 * internal MediaController: the chosen file is shown right away and then uploaded as encoded data
 * with UserUpdateAvatarTask, whose result message is shown as a toast. The host must pass activity
 * results to onActivityResult so the media picker can finish.
 */
package com.zenderia.kidsbang.controller.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserChildCommentActivity;
import com.zenderia.kidsbang.activity.user.UserChildCourseActivity;
import com.zenderia.kidsbang.activity.webview.WebViewActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserUpdateAvatarTask;

public class ChildrenChoiceController extends BaseController {

    private View mRoot;
    private TextView mTvChildName;
    private CircleImageView mCivChildAvatar;
    private TextView mTvReviews;
    private TextView mTvCourses;
    private TextView mTvComments;
    
    private ChildModel mModel;
    /**
     * This controller owns its own picker, separate from any picker a parent controller creates on
     * the same view.
     */
    private MediaController mMediaController;

    public ChildrenChoiceController(Context context, View view) {
        super(context, view);
        init();
    }

    /**
     * mFragment is set before init, so the MediaController built there receives this fragment
     * rather than the base class's value.
     */
    public ChildrenChoiceController(Context context, Fragment fragment, View view) {
        super(context, view);
        mFragment = fragment;
        init();
    }

    @Override
    protected void init() {
        mRoot = findViewById(R.id.child_item);
        findViewById(R.id.rl_child_update_avatar).setOnClickListener(this);
        mTvChildName = (TextView) findViewById(R.id.tv_child_name);
        mCivChildAvatar = (CircleImageView) findViewById(R.id.civ_child_avatar);

        findViewById(R.id.rl_child_reviews).setOnClickListener(this);
        mTvReviews = (TextView) findViewById(R.id.tv_child_reviews);

        findViewById(R.id.rl_child_courses).setOnClickListener(this);
        mTvCourses = (TextView) findViewById(R.id.tv_child_courses);

        findViewById(R.id.rl_child_comments).setOnClickListener(this);
        mTvComments = (TextView) findViewById(R.id.tv_child_comments);

        mMediaController = new MediaController(mContext, mFragment, mView);
        // Asks the picker to scale the chosen photo to 120 by 120.
        mMediaController.setPhotoZoom(120, 120);
        mMediaController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {

            @Override
            public void onFileSelected(String filePath, String filetype) {
                // An empty path, for example after a cancelled pick, neither changes the image nor
                // starts an upload.
                if (!StringUtil.isEmpty(filePath)) {
                    mCivChildAvatar.loadImageFromURL(filePath);
                    // The local file is shown first, and the upload result arrives later only as a
                    // toast; the image is not rolled back if the upload fails.
                    updateAvatar(Base64Utils.getUploadFileData(filePath, filetype));
                }
            }
        });
    }

    /**
     * Does nothing while no model is set, so the panel keeps its previous content.
     */
    private void update(){
        if(mModel != null){
            mTvChildName.setText(mModel.getNickname());
            // The avatar is loaded by a separate loader started for each update, while the texts
            // are set at once.
            new AsyncImageLoader(mModel.getAvatar(), mCivChildAvatar).start();
            
            mTvReviews.setText(mModel.getNickname() + "的多元智能评估");
            mTvCourses.setText(mModel.getNickname() + "参加的课程");
            mTvComments.setText(mModel.getNickname() + "发表的评论");
        }
    }

    @Override
    public void onClick(View v) {
        // The review, course and comment rows all read mModel, so they need setData to have been
        // called before they are tapped.
        switch(v.getId()){
        case R.id.rl_child_update_avatar:
            mMediaController.openMediaDialog();
            break;
        case R.id.rl_child_reviews:
            // The page address carries the logged-in user's id and this child's id as query
            // parameters.
            String url = "http://app.sample-host.example/Questionnaire/index?user_id=" + LoginHelper.getInstance().getUserInfo().getId() + "&child_id=" + mModel.getId();
            Log.e("test", url);
            WebViewActivity.startWebView(mContext, url, "多元智能评测");
            break;
        // The course and comment screens both receive the child's id under the "child_id" extra
        // key.
        case R.id.rl_child_courses:
            Intent course = new Intent(mContext, UserChildCourseActivity.class);
            course.putExtra("child_id", mModel.getId());
            startActivity(course);
            break;
        case R.id.rl_child_comments:
            Intent comment = new Intent(mContext, UserChildCommentActivity.class);
            comment.putExtra("child_id", mModel.getId());
            startActivity(comment);
            break;
        }
    }
    
    /**
     * Replacing the model redraws the panel right away.
     */
    public void setData(ChildModel model) {
        this.mModel = model;
        update();
    }

    /**
     * Only the picker is given the result; this controller has no activity-result handling of its
     * own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 更新头像
     */
    private void updateAvatar(String avatar) {
        // The upload is tied to the child's owning user id and the child's own id.
        UserUpdateAvatarTask task = new UserUpdateAvatarTask(mContext, mModel.getUser_id(), mModel.getId(), avatar, new HttpSuccessListener() {

            @Override
            public void finish(HttpTaskResult result) {
                showToast(result.getMessage());
            }
        });
        if (task.isRunning()) {
            task.stop();
        }
        task.start();
    }

    /**
     * The null check lets show and hide be called even when the layout has no child_item view.
     */
    public void show() {
        if (mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the panel's space in the layout, unlike GONE.
     */
    public void hide() {
        if (mRoot != null) {
            mRoot.setVisibility(View.INVISIBLE);
        }
    }
}
