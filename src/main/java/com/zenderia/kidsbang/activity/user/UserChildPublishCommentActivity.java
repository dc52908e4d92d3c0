/*
 * Lets the user rate a course for a child, write a comment, attach one picture and publish them in
 * a single request. initViews reads the course id, child id and course image from the intent,
 * shows the image as a banner and tracks the typed length. It also sets up a media controller
 * whose callback previews the chosen file and keeps it Base64-encoded in mImageString. The publish
 * row runs publishComment, which checks each input before starting the upload task. The server's
 * reply appears in a dialog, and confirming a successful reply closes the screen.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.BannerItemController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.user.MediaController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.mylibrary.bitmap.ImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserChildPublishCommentTask;

/**
 * 发表评论Activity
 */
public class UserChildPublishCommentActivity extends BaseActivity {

    private final String TAG = "UserChildPublishCommentActivity";

    // 任务
    private UserChildPublishCommentTask mTask;

    // 公用头部
    private CommonHeaderController mCommonHeaderController;

    // 控件
    private TextView mTvCount;
    private EditText mEtComment;
    private RatingBar mRbScore;
    private ImageView mIvImage;
    private FrameLayout mFlFilter;
    private MediaController mMediaController;

    // 数据
    private int mCourseId;// 课程id
    /**
     * Kept as the String extra; it is null when absent, which publishComment rejects.
     */
    private String mChildId;// 孩子id
    /**
     * The Base64 form of the chosen picture, set by the media callback; null until a file has been
     * chosen.
     */
    private String mImageString;// 评论图片

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_child_publish_comment);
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
        mCommonHeaderController.setTitle("评价课程");
    }

    @Override
    public void initViews() {
        String image = null;
        Intent intent = getIntent();
        if (intent != null) {
            mCourseId = intent.getIntExtra("course_id", -1);
            mChildId = intent.getStringExtra("child_id");
            image = intent.getStringExtra("image");
        }
        // 课程图片
        BannerItemController bannerItemController = new BannerItemController(mContext, findViewById(R.id.fl_banner));
        // Only the image is shown in the banner; the other two fields are passed empty.
        bannerItemController.setData(image, "", "");
        // 输入数量
        mTvCount = (TextView) findViewById(R.id.tv_count);
        // 输入框
        mEtComment = (EditText) findViewById(R.id.et_comment);
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current length against 300, for example "42/300" after 42 characters.
                // This listener only displays the count and does not block further input.
                mTvCount.setText(charSequence.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 图片
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        // 图片修饰
        mFlFilter = (FrameLayout) findViewById(R.id.fl_image_filter);
        // 选择图片
        findViewById(R.id.iv_camera).setOnClickListener(this);
        // 评分
        mRbScore = (RatingBar) findViewById(R.id.rb_score);
        // 发布按钮
        findViewById(R.id.rl_more).setOnClickListener(this);
        // 多媒体控制器
        mMediaController = new MediaController(mContext, findViewById(R.id.iv_camera));
        // Each chosen file replaces the preview, the overlay state and the upload string together,
        // so a second pick overwrites the first.
        mMediaController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {
            @Override
            public void onFileSelected(String filePath, String fileType) {
                ImageLoader.getInstance().loadImage(filePath, mIvImage);
                mFlFilter.setVisibility(View.VISIBLE);
                mImageString = Base64Utils.getUploadFileData(filePath, fileType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the camera icon and the publish row register this activity as their click listener;
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_camera:
                mMediaController.openMediaDialog();
                break;
            case R.id.rl_more:
                publishComment();
                break;
        }
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns. No task is
     * created until user, child, text and picture are all present.
     */
    private void publishComment() {
        String userId = "" + LoginHelper.getInstance().getUserInfo().getId();
        if (StringUtil.isEmpty(userId)) {
            showToast("登录信息异常");
            return;
        }
        if(StringUtil.isEmpty(mChildId)) {
            showToast("孩子信息异常");
            return;
        }
        String content = mEtComment.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            showToast("评论内容不能为空");
            return;
        }
        // Both the encoded string and a preview drawable must exist, so a picture counts only
        // after the media callback has run.
        if (StringUtil.isEmpty(mImageString) || mIvImage.getDrawable() == null) {
            showToast("评论图片不能为空");
            return;
        }
        // The rating float is sent as text: 4.5 stars become "4.5" and 3 stars become "3.0".
        String score = "" + mRbScore.getRating();
        // A tap while the comment is still uploading sends nothing more.
        if (mTask != null && mTask.isRunning()) {
            return;
        }
        mTask = new UserChildPublishCommentTask(mContext, userId, mChildId, "" + mCourseId, content, mImageString, score, new HttpSuccessListener() {
            @Override
            public void finish(final HttpTaskResult result) {
                // 弹出提示框
                final CustomDialog dialog = new CustomDialog(mContext, 2);
                dialog.setMessage(result.getMessage());
                dialog.setButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (result.getStatus()) {
                            // 提交成功，退出当前界面
                            UserChildPublishCommentActivity.this.finish();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        if (mTask.isRunning()) {
            mTask.stop();
        }
        mTask.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is passed to the media controller;
        // super is not called.
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An upload still running when the screen is destroyed is stopped here.
        if (mTask != null && mTask.isRunning()) {
            mTask.stop();
        }
    }
}
