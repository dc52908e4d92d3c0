/*
 * Fills the header of a course sign-up screen from a course model. It shows a category image and
 * label picked from the model's first type, the course name, the area and a shortened start-end
 * time. setData stores the model and redraws at once.
 */
package com.zenderia.kidsbang.controller.course;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;

public class CourseSignUpHeadController extends BaseController {

	private ImageView mIvCourseImage;
	private TextView mTvCourseName;
	private TextView mTvTitle;
	private TextView mTvWhere;
	private TextView mTvWhen;

	private CourseDetailModel mModel;

	public CourseSignUpHeadController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mIvCourseImage = (ImageView) findViewById(R.id.iv_course_image);
		mTvCourseName = (TextView) findViewById(R.id.tv_course_name);
		// The shared font is fetched once and applied only to the title and the time.
		Typeface font = FontHelper.getInstance().getFont();
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setTypeface(font);
		mTvWhere = (TextView) findViewById(R.id.tv_where);
		mTvWhen = (TextView) findViewById(R.id.tv_when);
		mTvWhen.setTypeface(font);
	}

	private void update() {
		if (mModel != null) {
			// Type codes 1 to 4 each set a white category image and a label. Any other code leaves
			// the image and label as they were before.
			switch (mModel.getTypes(0)) {
			case 1:
				mIvCourseImage
						.setImageResource(R.drawable.course_nature_white);
				mTvCourseName.setText("自然教育");
				break;
			case 2:
				mIvCourseImage
						.setImageResource(R.drawable.course_science_white);
				mTvCourseName.setText("科学创新");
				break;
			case 3:
				mIvCourseImage.setImageResource(R.drawable.course_art_white);
				mTvCourseName.setText("人文艺术");
				break;
			case 4:
				mIvCourseImage
						.setImageResource(R.drawable.course_history_white);
				mTvCourseName.setText("文化历史");
				break;
			}
			mTvTitle.setText(mModel.getName());
			mTvWhere.setText(mModel.getArea());
			// Each time string loses its first five characters, so both must be at least five long
			// or substring throws.
			mTvWhen.setText(mModel.getStart_time().substring(5) + "-"
					+ mModel.getEnd_time().substring(5));
		}
	}

	/**
	 * A null model clears the stored one and leaves the views untouched.
	 */
	public void setData(CourseDetailModel model) {
		if (this.mModel != null) {
			mModel = null;
		}
		this.mModel = model;
		update();
	}

	@Override
	public void onClick(View v) {

	}

}
