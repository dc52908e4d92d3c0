/*
 * Makes a detail button that opens a popup grid of course sections, with one entry for each of
 * nine destination activities plus a close button. setData only stores the CourseDetailModel, and
 * the popup reads that field when an entry is tapped, so data set after the popup opens is still
 * used. Each entry starts its activity with a slide transition and adds the course id when a model
 * is present. The objective entry also passes the images, name and goal.
 */
package com.zenderia.kidsbang.controller.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseDetailListActivity;
import com.zenderia.kidsbang.activity.course.CourseFoodAndRoomActivity;
import com.zenderia.kidsbang.activity.course.CourseItineraryActivity;
import com.zenderia.kidsbang.activity.course.CourseNoticeActivity;
import com.zenderia.kidsbang.activity.course.CourseObjectiveActivity;
import com.zenderia.kidsbang.activity.course.CoursePhotosActivity;
import com.zenderia.kidsbang.activity.course.CourseQuestionActivity;
import com.zenderia.kidsbang.activity.course.CourseTrainerActivity;
import com.zenderia.kidsbang.activity.course.CourseWordOfMouthActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.utils.DeviceUtils;

public class CourseNineController extends BaseController{

	private CourseDetailModel mCourseDetailModel;

	public CourseNineController(Context context, View view) {
		super(context, view);

		init();
	}

	@Override
	protected void init() {

		findViewById(R.id.tv_detail).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_detail:
			// Builds a new popup instance on every tap of the detail button.
			new CourseNinePop(mContext).show(findViewById(R.id.tv_detail));
			break;

		default:
			break;
		}
	}

	/**
	 * Only stores the model for later popup clicks; no view is refreshed.
	 */
	public void setData(CourseDetailModel courseDetailModel) {
		if (mCourseDetailModel != null) {
			mCourseDetailModel = null;
		}
		mCourseDetailModel = courseDetailModel;
	}
	
	/**
	 * A full-width popup with a square grid of entries. Its mContext is the same context the
	 * controller was given.
	 */
	private class CourseNinePop extends PopupWindow implements View.OnClickListener{
		
		private Context mContext;
		private View mView;
		
		public CourseNinePop(Context context) {
			this.mContext = context;
			mView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_nine, null);
			
			init();
		}
		
		private void init() {
			setContentView(mView);
			setFocusable(true);
			// Being focusable and outside-touchable, with the background drawable set below, lets
			// touches outside the popup dismiss it.
			setOutsideTouchable(true);
			setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			update();
			setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
			initViews();
		}
		
		private void initViews() {
			// Makes the grid a square whose side is the screen width.
			mView.findViewById(R.id.ll_nine).setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth()));
			mView.findViewById(R.id.tv_close).setOnClickListener(this);
			mView.findViewById(R.id.iv_objective).setOnClickListener(this);
			mView.findViewById(R.id.iv_detail).setOnClickListener(this);
			mView.findViewById(R.id.iv_itinerary).setOnClickListener(this);
			mView.findViewById(R.id.iv_trainer).setOnClickListener(this);
			mView.findViewById(R.id.iv_food).setOnClickListener(this);
			mView.findViewById(R.id.iv_photos).setOnClickListener(this);
			mView.findViewById(R.id.iv_reviews).setOnClickListener(this);
			mView.findViewById(R.id.iv_question).setOnClickListener(this);
			mView.findViewById(R.id.iv_other).setOnClickListener(this);
		}
		
		public void show(View parent) {
			if (!isShowing()) {
				// Anchors the popup to the top of the window, shifted down by 300 pixels. If it is
				// already showing, the call dismisses it instead.
				showAtLocation(parent, Gravity.TOP, 0, 300);
			}
			else {
				close();
			}
		}
		
		private void close() {
			if (isShowing()) {
				dismiss();
			}
		}

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.tv_close:
				close();
				// Returns early so closing never starts an activity.
				return;
			case R.id.iv_objective:
				intent = new Intent(mContext, CourseObjectiveActivity.class);
				if (mCourseDetailModel != null) {
					// The objective screen also gets the images, name and goal, but only when a
					// model is set.
					intent.putExtra("images", mCourseDetailModel.getImages());
					intent.putExtra("name", mCourseDetailModel.getName());
					intent.putExtra("goal", mCourseDetailModel.getGoal());
				}
				break;
			case R.id.iv_detail:
				intent = new Intent(mContext, CourseDetailListActivity.class);
				break;
			case R.id.iv_itinerary:
				intent = new Intent(mContext, CourseItineraryActivity.class);
				break;
			case R.id.iv_trainer:
				intent = new Intent(mContext, CourseTrainerActivity.class);
				break;
			case R.id.iv_food:
				intent = new Intent(mContext, CourseFoodAndRoomActivity.class);
				break;
			case R.id.iv_photos:
				intent = new Intent(mContext, CoursePhotosActivity.class);
				break;
			case R.id.iv_reviews:
				intent = new Intent(mContext, CourseWordOfMouthActivity.class);
				if (mCourseDetailModel != null) {
					intent.putExtra("course_id", mCourseDetailModel.getId());
				}
				break;
			case R.id.iv_question:
				intent = new Intent(mContext, CourseQuestionActivity.class);
				break;
			case R.id.iv_other:
				intent = new Intent(mContext, CourseNoticeActivity.class);
				break;
			}
			if (mCourseDetailModel != null) {
				intent.putExtra("course_id", mCourseDetailModel.getId());
			}
			startActivity(intent);
		}
		
		/**
		 * Ignores a null intent. mContext must be an Activity, because it is cast here to apply
		 * the slide-in transition.
		 */
		private void startActivity(Intent intent) {
			if (intent != null) {
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}
		
	}

}
