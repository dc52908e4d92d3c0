/*
 * Renders the main body of a course detail page from one CourseDetailModel. init binds the views,
 * applies the bold font and attaches the tag, dimension and highlight adapters. setData stores a
 * model and calls update, which pushes its fields into those views and adapters. A null model
 * leaves the views as they were.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.adapter.course.CourseDimensionAdapter;
import com.zenderia.kidsbang.adapter.course.CourseTagsAdapter;
import com.zenderia.kidsbang.adapter.course.CourseWonderfulAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.view.adapterview.NoScrollBarGridView;
import com.zenderia.kidsbang.view.adapterview.NoScrollBarListView;
import com.zenderia.kidsbang.view.progress.CircleProgressBar;
import com.zenderia.kidsbang.view.progress.LineProgressBar;

/**
 * 课程详情界面
 * 
 * DetailController
 *
 */
public class CourseDetailController extends BaseController {

	/** 课程详情 */
	private CourseDetailModel mCourseDetailModel;
	
	/** 标题 */
	private TextView mTvTitle;
	/** 课程地点 */
	private TextView mTvWhere;
	/** 上课时间 */
	private TextView mTvWhen;
	
	/** 标签 */
	private NoScrollBarGridView mGvTags;
	/**
	 * Each adapter is created once in init and refilled through setData on every update.
	 */
	private CourseTagsAdapter mCourseTagsAdapter;
	
	/** 课程简介 */
	private TextView mTvDescription;
	
	/** 有何精彩 */
	private NoScrollBarListView mLvWonderful;
	private CourseWonderfulAdapter mCourseWonderfulAdapter;
	
	/** 维度 */
	private NoScrollBarGridView mGvDimension;
	private CourseDimensionAdapter mCourseDimensionAdapter;
	
	/** 年龄最小值 */
	private TextView mTvAgeMin;
	/** 年龄最大值 */
	private TextView mTvAgeMax;
	/** 年龄进度条 */
	private LineProgressBar mLpbAge;
	/** 年龄段 */
	private TextView mTvAgeScope;
	
	/** 报名进度 */
	private CircleProgressBar mCpbSignUp;
	/** 剩余名额 */
	private TextView mTvSignUpNumber;
	/** 总额 */
	private TextView mTvSignUpScale;
	
	/** 费用 */
	private TextView mTvPrice;
	
	/** 几月份 */
	private TextView mTvDateMonth;
	/** 具体日期 */
	private TextView mTvDateDay;
	/** 截止日期 */
	private TextView mTvDateEnd;
	
	public CourseDetailController(Context context, View view) {
		super(context, view);
		// init runs in the constructor, so the adapters exist before setData is first called.
		init();
	}

	
	@Override
	protected void init() {
		
		//加粗
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setTypeface(mFont);
		
		mTvWhere = (TextView) findViewById(R.id.tv_where);
		
		mTvWhen = (TextView) findViewById(R.id.tv_when);
		mTvWhen.setTypeface(mFont);
		
		mTvDescription = (TextView) findViewById(R.id.tv_description);
		
		((TextView)findViewById(R.id.tv_assess)).setTypeface(mFont);
		
		mGvTags = (NoScrollBarGridView) findViewById(R.id.gv_tags);
		mCourseTagsAdapter = new CourseTagsAdapter(mContext);
		mGvTags.setAdapter(mCourseTagsAdapter);
		
		mGvDimension = (NoScrollBarGridView) findViewById(R.id.gv_dimension);
		mCourseDimensionAdapter = new CourseDimensionAdapter(mContext);
		mGvDimension.setAdapter(mCourseDimensionAdapter);
		
		((TextView) findViewById(R.id.tv_wonderful)).setTypeface(mFont);
		
		mLvWonderful = (NoScrollBarListView) findViewById(R.id.list_view_wonderful);
		mCourseWonderfulAdapter = new CourseWonderfulAdapter(mContext);
		mLvWonderful.setAdapter(mCourseWonderfulAdapter);
		
		mTvAgeMin = (TextView) findViewById(R.id.tv_age_min);
		mTvAgeMin.setTypeface(mFont);
		
		mTvAgeMax = (TextView) findViewById(R.id.tv_age_max);
		mTvAgeMax.setTypeface(mFont);
		
		mLpbAge = (LineProgressBar) findViewById(R.id.lpb_age);
		((TextView)findViewById(R.id.tv_age_yes)).setTypeface(mFont);
		mTvAgeScope = (TextView) findViewById(R.id.tv_age_scope); // 默认不加粗吧
		
		mCpbSignUp = (CircleProgressBar) findViewById(R.id.cpb_sign_up);
		mTvSignUpNumber = (TextView) findViewById(R.id.tv_sign_up_number);
		mTvSignUpNumber.setTypeface(mFont);
		
		((TextView)findViewById(R.id.tv_sign_up_number_)).setTypeface(mFont);
		((TextView)findViewById(R.id.tv_sign_up_numbers)).setTypeface(mFont);
		
		mTvSignUpScale = (TextView) findViewById(R.id.tv_sign_up_scale);
		
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPrice.setTypeface(mFont);
		((TextView)findViewById(R.id.tv_price_)).setTypeface(mFont);
		
		mTvDateMonth = (TextView) findViewById(R.id.tv_date_month);
		mTvDateMonth.setTypeface(mFont);
		
		mTvDateDay = (TextView) findViewById(R.id.tv_date_day);
		mTvDateDay.setTypeface(mFont);
		
		((TextView)findViewById(R.id.tv_sign_up_end)).setTypeface(mFont);
		mTvDateEnd = (TextView) findViewById(R.id.tv_date_end);
		
	}

	  /** 更新数据 */
	 private void update(){
	
		 // The null check makes setData(null) a no-op for the views.
		 if (null != mCourseDetailModel)
		 {
			 // For the time line below, substring(5) drops the first five characters of both the
			 // start and the end time, and the two remainders are joined with a dash.
			 mTvTitle.setText(mCourseDetailModel.getName());
			 mTvWhere.setText(mCourseDetailModel.getArea());
			 // 05-01-05-31
			 mTvWhen.setText(mCourseDetailModel.getStart_time().substring(5)+"-"+mCourseDetailModel.getEnd_time().substring(5));
			 mTvDescription.setText(mCourseDetailModel.getDescription());
			 
			 mCourseTagsAdapter.setData(mCourseDetailModel.getTags());
			 mCourseDimensionAdapter.setData(mCourseDetailModel.getDimension());
			 mCourseWonderfulAdapter.setData(mCourseDetailModel.getCourse_details());
			 
			 // The age scale is fixed at 5 to 15 for every course; only the highlighted span comes
			 // from the model.
			 mTvAgeMin.setText("5 ");
			 mTvAgeMax.setText("15 ");
			 mLpbAge.setMaxProgress(15);
			 mLpbAge.setStartProgress(5);
			 
			 int ageMin = mCourseDetailModel.getMin_age();
			 int ageMax = mCourseDetailModel.getMax_age();
			 // A reversed pair is swapped; for example, min 12 and max 6 becomes a span from 6 to
			 // 12 labeled 6-12岁.
			 if (ageMin > ageMax)
			 {
				 int temp = ageMin;
				 ageMin = ageMax;
				 ageMax = temp;
			 }
			 mLpbAge.setProgressLeft(ageMin);
			 mLpbAge.setProgressRight(ageMax);
			 mTvAgeScope.setText(ageMin+"-"+ageMax + "岁");
			 
			 // The ring shows used places out of total places.
			 mCpbSignUp.setMaxProgress(mCourseDetailModel.getTotal_places());
			 mCpbSignUp.setProgress(mCourseDetailModel.getUse_places());
			 // Remaining places are clamped at 0; for example, a total of 20 with 23 used gives 0
			 // rather than -3, while the scale label still reads 20.
			 int number = (mCourseDetailModel.getTotal_places()-mCourseDetailModel.getUse_places());
			 if (number <= 0)
			 {
				 number = 0;
			 }
			 mTvSignUpNumber.setText(number + "");
			 mTvSignUpScale.setText(" "+mCourseDetailModel.getTotal_places());
			 
			 // The price is shown as a starting price with 起 appended, and month, day and deadline
			 // are taken from the model as ready-made strings.
			 mTvPrice.setText(mCourseDetailModel.getPrice() + "起 ");
			 mTvDateMonth.setText(mCourseDetailModel.getSignUpMonth());
			 mTvDateDay.setText(mCourseDetailModel.getSignUpDay());
			 
			 mTvDateEnd.setText(mCourseDetailModel.getSignUpDate());
			 
		 }
	 }

	      
	 /**
	  * 设置数据
	  * @param courseDetailModel 课程详情模型
	  */
	 public void setData(CourseDetailModel courseDetailModel){
	
		 // The model is kept by reference; passing null keeps the old view content, because update
		 // skips it.
		 if (null != mCourseDetailModel)
		 {
			 mCourseDetailModel = null;
		 }
		 mCourseDetailModel = courseDetailModel;
		 update();
	 }
	
	  
	/**
	 * No view in this section registers a click listener, so there is nothing to handle here.
	 */
	@Override
	public void onClick(View v) {
		
	}
}
