/*
 * Fills the comments preview of a course screen. setData stores the list and the total count, and
 * update then shows the first comment's avatar, nickname, star rating and text together with the
 * count. When the list is null or empty, update shows the empty block instead. The more row opens
 * the full comment screen for this course.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseCommentActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.view.CircleImageView;

import java.util.List;

/**
 * 课程评价
 *
 */
public class CourseCommendController extends BaseController {

	private int mCourseId;
	private int mCommentCount;
	private List<CourseCommentModel> mModels; 
	
	private TextView mTvNumber;
	private CircleImageView mCivAvatar;
	private TextView mTvUserName;
	private RatingBar mScore;
	private TextView mTvContent;
	
	public CourseCommendController(Context context, View view, int courseId) {
		super(context, view);
		mCourseId = courseId;
		// init runs in the constructor, so the views are bound before setData can call update.
		init();
	}


	@Override
	protected void init() {
		
		((TextView) findViewById(R.id.tv_commend)).setTypeface(mFont);
		mTvNumber = (TextView) findViewById(R.id.tv_commend_number);
		mTvNumber.setTypeface(mFont);
		
		mCivAvatar = (CircleImageView) findViewById(R.id.civ_commend_avatar);
		mTvUserName = (TextView) findViewById(R.id.tv_commend_user_name);
		mScore = (RatingBar) findViewById(R.id.rb_commend_score);
		mTvContent = (TextView) findViewById(R.id.tv_commend_content);
		
		findViewById(R.id.rl_commend_more).setOnClickListener(this);
		
		((TextView)findViewById(R.id.tv_commend_no)).setTypeface(mFont);
		((TextView)findViewById(R.id.tv_commend_none)).setTypeface(mFont);
	}
	
	private void update() {
		
		if (null != mModels && mModels.size()>0)
		{
			// Only the first item is shown, and the count comes from setData rather than the list
			// size; for example, one model with a count of 12 reads (12).
			CourseCommentModel model = mModels.get(0);
			
			mTvNumber.setText("("+mCommentCount+")");
			new AsyncImageLoader(model.getUser_avatar(), mCivAvatar).start();
			mTvUserName.setText(model.getUser_nick());
			mScore.setRating(model.getStar());
			mTvContent.setText(model.getComment());
			// The two blocks are toggled as a pair, so only one of them is visible after each
			// update.
			findViewById(R.id.ll_commend).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_commend_none).setVisibility(View.GONE);
		}else
		{
			findViewById(R.id.ll_commend).setVisibility(View.GONE);
			findViewById(R.id.rl_commend_none).setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// 查看全部
		case R.id.rl_commend_more:
			Intent intent = new Intent(mContext, CourseCommentActivity.class);
			intent.putExtra("course_id", mCourseId);
			// Opens the full list for this course, with the extra type set to 1.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/** 设置数据
	 * @param models 评论列表模型
	 * @param commentCount 评论总数 */
	public void setData(List<CourseCommentModel> models, int commentCount)
	{
		// Clearing the old list empties whatever list the caller passed last time, since it is
		// stored by reference, not copied; the same list passed again is kept as it is.
		if (null != mModels && mModels != models)
		{
			mModels.clear();
		}
		mModels = models;
		mCommentCount = commentCount;
		update();
	}
}
