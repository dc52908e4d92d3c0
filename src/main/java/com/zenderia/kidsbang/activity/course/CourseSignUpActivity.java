/*
 * Shows the sign-up form for one course and hands the filled-in order to the pay screen. The
 * course id comes from the launching intent. A detail request for that course and the logged-in
 * user is parsed into mCourseDetailModel, which fills the banner, head and body controllers. The
 * pay row then reads that model, plus the children, parents, total price and invoice entered in
 * the controllers, and uses them to build the intent for CoursePayActivity. The model is the state
 * shared between the async load and the pay tap.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.BannerItemController;
import com.zenderia.kidsbang.controller.course.CourseSignUpBodyController;
import com.zenderia.kidsbang.controller.course.CourseSignUpHeadController;
import com.zenderia.kidsbang.controller.course.TicketController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CourseDetailTask;

public class CourseSignUpActivity extends BaseActivity {
	private final String TAG = CourseSignUpActivity.class.getSimpleName();
	private BannerItemController mBannerItemController;
	private CourseSignUpHeadController mCourseSignUpHeadController;
	private TicketController mTicketController;
	private CourseSignUpBodyController mCourseSignUpBodyController;
	private CommonHeaderController mCommonHeaderController;
	/**
	 * Set only in parseData. gotoPay reads its images, name, start time, remark and front money.
	 */
	private CourseDetailModel mCourseDetailModel;
	/**
	 * Stays 0 when getIntent() returns null and is -1 when the intent has no course_id. loadData
	 * skips only -1, so 0 would still be requested. The value is also sent to the pay screen as
	 * courseId.
	 */
	private int mCourseId;
	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_sign_up);
		// initViews passes mView to the head, ticket and body controllers, so it must already be
		// set when initViews runs.
		mView = findViewById(R.id.parent);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCommonHeaderController.setTitle("我要报名");
	}

	@Override
	public void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			mCourseId = intent.getIntExtra("course_id", -1);
		}
		
		mBannerItemController = new BannerItemController(mContext, findViewById(R.id.fl_banner));
		mCourseSignUpHeadController = new CourseSignUpHeadController(mContext, mView);
		mTicketController = new TicketController(mContext, mView);
		mCourseSignUpBodyController = new CourseSignUpBodyController(mContext, mView);
		
		findViewById(R.id.rl_goto_pay).setOnClickListener(this);
		
		// Called last, because the response writes into the controllers created above.
		loadData(mCourseId);
	}

	private void loadData(int courseId) {
		// The user id is read before the course id is checked, so the login helper is used even
		// when no request follows.
		int userId = LoginHelper.getInstance().getUserInfo().getId();
		if (courseId != -1){
			new CourseDetailTask(mContext, courseId, userId, new HttpSuccessListener() {
				@Override
				public void finish(HttpTaskResult result) {
					// On a failed status nothing is shown and the model stays null, so a later tap
					// on pay does nothing.
					if (result.getStatus()) {
						parseData(result.getData(), result.getMessage());
					}
				}
			});
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The base class sees every click first; only the pay row is handled below.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_goto_pay:
				gotoPay ();
				break;
		}
	}

	private void parseData(String result, String message) {
		// A success status with an empty body shows the server message instead of any course data.
		if (StringUtil.isEmpty(result)) {
			showToast(message);
		} else {
			try {
				// On a parse error the model keeps its previous value, which is null on first
				// load, and the user is told.
				mCourseDetailModel = JSON.parseObject(result, CourseDetailModel.class);
				if (mCourseDetailModel != null){
					//1.banner
					mBannerItemController.setData(mCourseDetailModel.getImages(), mCourseDetailModel.getName(), "");
					
					//2.头部
					mCourseSignUpHeadController.setData(mCourseDetailModel);
					
					//3.body
					mCourseSignUpBodyController.setData(mCourseDetailModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("操作失败，请稍候再试...");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to the body controller, whatever its request code.
		mCourseSignUpBodyController.onActivityResult(requestCode, resultCode, data);
	}
	
	private void gotoPay() {
		// mCourseDetailModel is null until the detail request succeeds; a tap before then does
		// nothing.
		if (null == mCourseDetailModel) {
			return;
		}
		// Read with "-" as the separator argument before the children check, though it is used
		// only when the intent is built.
		String time = mCourseDetailModel.getStart_time("-");
		String children = mCourseSignUpBodyController.getChildren();
		// Children are required. An empty selection shows a one-button dialog, and the screen
		// stays open so the user can pick.
		if (StringUtil.isEmpty(children)) {
			final CustomDialog dialog = new CustomDialog(mContext, 2);
			dialog.setMessage("您好像忘了这是小朋友的课程奥");
			dialog.setButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else {
			// Parents are not checked; only the children value can block payment.
			String parents = mCourseSignUpBodyController.getParents();
			double price = mCourseSignUpBodyController.getTotalPrice();
			String remark = mCourseDetailModel.getRemark();
			Intent intent = new Intent(mContext, CoursePayActivity.class);
			intent.putExtra("image", mCourseDetailModel.getImages());
			intent.putExtra("name", mCourseDetailModel.getName());
			intent.putExtra("courseId", mCourseId);
			intent.putExtra("time", time);
			intent.putExtra("children", children);
			intent.putExtra("parents", parents);
			intent.putExtra("price", price);
			intent.putExtra("remark", remark);
			intent.putExtra("invoice", mTicketController.getInvoice());
			//判断课程是否定金
			intent.putExtra("is_front", (mCourseDetailModel.getFront_money() > 0));
			// This screen finishes before the pay screen starts, so leaving the pay screen does
			// not come back here.
			finish();
			startActivity(intent);
		}
	}
}
