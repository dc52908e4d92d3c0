/*
 * Lets a user type a question about a course and send it to the server. The user and course ids
 * come from the intent. Sending starts either from the keyboard's send action or from the ask
 * button, and both paths go through publish, which rejects blank text with a toast. On a
 * successful response, a dialog shows the server's message, and its confirm button closes the
 * dialog and then this screen. Favourite state and activity results are delegated to the bottom
 * tab controller.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.course.CourseBottomTabController;
import com.zenderia.kidsbang.controller.course.CourseTitleController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseQuestionPublishTask;

public class CoursePublishQuestionActivity extends BaseActivity {
	private final String TAG = CoursePublishQuestionActivity.class
			.getSimpleName();
	private CommonHeaderController mCommonHeaderController;// 头部布局
	private CourseTitleController mCourseTitleController; // 标题部分布局
	private CourseBottomTabController mCourseBottomTabController;// 底部布局

	private EditText mEtPublish;
	
	/**
	 * Stays -1 if the intent lacks the extra; it is then sent as -1 with the question.
	 */
	private int mUserId = -1;
	private int mCourseId = -1;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_publish_question);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if(null != intent) {
			mUserId = intent.getIntExtra("user_id", -1);
			mCourseId = intent.getIntExtra("course_id", -1);
		}
		mCourseTitleController = new CourseTitleController(mContext,
				findViewById(R.id.inc_title));
		mCourseTitleController.setData("咨询/QUESTIONS");
		mCourseBottomTabController = new CourseBottomTabController(
				mContext, findViewById(R.id.inc_bottom),mCourseId);
		
		mEtPublish = (EditText) findViewById(R.id.et_question);
		mEtPublish.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEND) {
					// 执行发布
					publish();
				}
				// Returning false leaves the editor's default handling in place, including for the
				// send action.
				return false;
			}
		});
		// The activity itself is the listener, so a tap on the ask button reaches onClick below.
		findViewById(R.id.rl_ask).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The base class sees every click first; only the ask button is handled here.
		super.onClick(v);
		switch(v.getId()){
		case R.id.rl_ask:
			publish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mCourseBottomTabController.onActivityResult(requestCode, resultCode,
				data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mCourseBottomTabController.checkIsFavorite();
	}
	
	/**
	 * 执行发布
	 */
	private void publish() {
		// Trimmed so that text made only of spaces counts as empty.
		String question = mEtPublish.getText().toString().trim();
		if(StringUtil.isEmpty(question)) {
			showToast("请输入您的问题");
			return;
		}
		
		CourseQuestionPublishTask task = new CourseQuestionPublishTask(mContext, mCourseId, mUserId, question,
		 new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				// Only a successful result opens the dialog; on failure nothing is shown and the
				// screen stays open.
				if(result.getStatus()) {
					final CustomDialog customDialog = new CustomDialog(mContext, 3);
					customDialog.setMessage(result.getMessage());
					customDialog.setButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							customDialog.dismiss();
							// Qualified with the activity because, inside this listener, a bare
							// finish would resolve to the enclosing HttpSuccessListener's
							// finish(HttpTaskResult) and not compile.
							CoursePublishQuestionActivity.this.finish();
						}
					});
					customDialog.show();
				}
			}
        });

		if (task.isRunning()) {
			task.stop();
		}
		task.start();
	}
}
