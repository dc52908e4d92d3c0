/*
 * Feedback screen: the send button posts the entered text with UserFeedbackTask, shows the
 * server's message, and closes the screen only when the task reports success.
 */
package com.zenderia.kidsbang.activity.user;

import android.view.View;
import android.widget.EditText;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserFeedbackTask;

public class UserFeedbackActivity extends BaseActivity {
	
	/** Log tag */
	private final String TAG = "UserFeedbackActivity";
	/** 自定义Actionbar帮助类 */
	private CommonHeaderController mCommonHeaderController = null;

	private EditText mEtFeedback = null;

	private View mBtnSend = null;


	@Override
	protected String getTag() {
		return TAG;
	}

	/**
	 * 设置此activity布局
	 */
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_feedback);
		// mView and mContext are set here because setNavigationBar builds the header controller
		// from them.
		this.mView = findViewById(R.id.parent);
		this.mContext = this;
	}

	
	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,mView);
		mCommonHeaderController.setTitle("意见反馈");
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
		mEtFeedback = (EditText)findViewById(R.id.feedback);
		mBtnSend = findViewById(R.id.rl_send);
		
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String feedback = mEtFeedback.getText().toString();
				// Empty input shows a prompt and sends nothing.
				if(StringUtil.isEmpty(feedback)){
					showToast("请输入反馈内容");
				}else{
					new UserFeedbackTask(mContext,feedback,new HttpSuccessListener() {
						
						@Override
						public void finish(HttpTaskResult taskResult) {
							// The message is shown on failure too, so the user keeps the text and
							// can resend; only a successful reply closes the screen.
							showToast(taskResult.getMessage());
							if(taskResult.getStatus()){
								UserFeedbackActivity.this.finish();
							}
						}
					}).start();
				}
			}
		});
	}

	
}
