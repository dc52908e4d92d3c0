/*
 * Builds the institution detail header from its own inflated layout and fills it with the logo,
 * description and star rating from a CourseInstitutionModel. setData stores the model and
 * refreshes the views, and getView hands the inflated header to the caller. The header has no
 * click handling.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CourseInstitutionModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

public class CourseInstitutionHeaderController extends BaseController{
	
	private CourseInstitutionModel mModel;
	
	private ImageView mIvLogo;
	private TextView mTvDescription;
	private RatingBar mRbScore;
	private TextView mTvStar;

	public CourseInstitutionHeaderController(Context context, View view) {
		super(context, view);
		
		// Replaces the view given to super with a freshly inflated layout before init runs. The
		// layout is inflated without a parent, so the caller must add getView() to a hierarchy.
		mView = LayoutInflater.from(context).inflate(R.layout.controller_course_institution_header, null);
		
		init();
	}

	@Override
	protected void init() {
		
		mIvLogo = (ImageView) findViewById(R.id.iv_logo);
		mTvDescription = (TextView) findViewById(R.id.tv_description);
		mRbScore = (RatingBar) findViewById(R.id.rb_score);
		mTvStar = (TextView) findViewById(R.id.tv_star);
		// The star value label and the course section title both use mFont.
		mTvStar.setTypeface(mFont);
		TextView tv = (TextView) findViewById(R.id.tv_institution_course);
		tv.setTypeface(mFont);
		
	}
	
	/**
	 * Skips everything when the model is null. The rating bar and the text label show the same
	 * star value, and the text gets a leading space.
	 */
	private void update() {
		if (mModel != null) {
			new AsyncImageLoader(mModel.getLogo(), mIvLogo).start();
			mTvDescription.setText(mModel.getDescription());
			mRbScore.setRating(mModel.getStar());
			mTvStar.setText(" "+mModel.getStar());
					
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Unlike the other setData methods, this one does no null check first, and update then ignores
	 * a null model.
	 */
	public void setData(CourseInstitutionModel model) {
		mModel = model;
		update();
	}

	@Override
	public View getView() {
		return mView;
	}
}
