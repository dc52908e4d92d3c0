/*
 * Fills a card with an institution's logo, name and course count from a CourseInstitutionModel
 * given to setData. Tapping the "more" row opens CourseInstitutionActivity with the current model
 * attached as the "model" extra. The logo loads asynchronously through AsyncImageLoader, while the
 * text fields are set right away.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseInstitutionActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CourseInstitutionModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

public class CourseInstitutionController extends BaseController{
	
	private CourseInstitutionModel mModel;
	private ImageView mIvLogo;
	private TextView mTvName;
	private TextView mTvNumber;

	public CourseInstitutionController(Context context, View view) {
		super(context, view);
		init();
	}

	@Override
	protected void init() {
		TextView tv = (TextView) findViewById(R.id.tv_institution);
		// The section title and the count label use the shared mFont typeface.
		tv.setTypeface(mFont);
		
		mIvLogo = (ImageView) findViewById(R.id.civ_institution_logo);
		mTvName = (TextView) findViewById(R.id.tv_institution_name);
		mTvNumber = (TextView) findViewById(R.id.tv_opened_number);
		mTvNumber.setTypeface(mFont);
		
		findViewById(R.id.rl_institution_more).setOnClickListener(this);
	}
	
	/**
	 * Does nothing when the model is null, so the views keep whatever they last showed.
	 */
	private void update() {
		if (mModel != null) {
			new AsyncImageLoader(mModel.getLogo(), mIvLogo).start();
			mTvName.setText(mModel.getName());
			// Appending "" turns the count into a String, so setText shows it as text rather than
			// treating it as a resource id.
			mTvNumber.setText(mModel.getCourse_count()+"");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_institution_more:
			Intent intent = new Intent(mContext, CourseInstitutionActivity.class);
			// Attaches whatever model setData last stored, which may still be null if no data has
			// arrived yet.
			intent.putExtra("model", mModel);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces the stored model and refreshes the views straight away.
	 */
	public void setData(CourseInstitutionModel model) {
		if (mModel != null) {
			mModel = null;
		}
		mModel = model;
		update();
	}


}
