/*
 * Lists an institution's courses, each row showing image, name, date range, area, goal, category
 * and age range. Tapping the row or its go-to label opens the course screen. Rows are inflated
 * once and cached in a ViewHolder on the view tag. Each bind fills the fields from the model and
 * installs one ClickHelper carrying that course's id. setData replaces the list and updateData
 * appends to it.
 */
package com.zenderia.kidsbang.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

import java.util.List;

public class CourseInstitutionCourseAdapter extends BaseAdapter {

	private List<CourseDetailModel> mModels;
	private LayoutInflater mInflater;
	private Context mContext;

	public CourseInstitutionCourseAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CourseDetailModel getItem(int position) {
		return mModels.get(position % mModels.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_institution,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.when = (TextView) convertView.findViewById(R.id.tv_when);
			// Three of the text fields use the helper's font, set once at inflation so recycled
			// rows keep it.
			holder.when.setTypeface(FontHelper.getInstance().getFont());
			holder.where = (TextView) convertView.findViewById(R.id.tv_where);
			holder.goTo = (TextView) convertView.findViewById(R.id.tv_goto);
			holder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.courseCategory = (TextView) convertView
					.findViewById(R.id.tv_course_category);
			holder.courseCategory.setTypeface(FontHelper.getInstance().getFont());
			holder.ageYes = (TextView) convertView.findViewById(R.id.tv_age_yes);
			holder.ageYes.setTypeface(FontHelper.getInstance().getFont());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseDetailModel model = getItem(position);
		new AsyncImageLoader(model.getImages(), holder.image).start();
		holder.title.setText(model.getName());
		// The end time loses its first five characters before joining, so start "abc" and end
		// "xxxxxyz" give "abc-yz". An end time shorter than five characters throws
		// StringIndexOutOfBoundsException.
		holder.when.setText(model.getStart_time() + "-"
				+ model.getEnd_time().substring(5));
		holder.where.setText(model.getArea());
		holder.remark.setText(model.getGoal());
		holder.courseCategory.setText(model.getTypes());
		// Joins the two ages with a dash and the suffix, so 3 and 6 become "3-6岁".
		holder.ageYes.setText(model.getMin_age() + "-" + model.getMax_age()
				+ "岁");
		
		// One listener serves both the whole row and the go-to label. Setting it on every bind
		// replaces the one left from the row's previous course.
		ClickHelper helper = new ClickHelper(model.getId());
		holder.goTo.setOnClickListener(helper);
		convertView.setOnClickListener(helper);

		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView tag;
		TextView title;
		TextView when;
		TextView where;
		TextView goTo;
		TextView remark;
		TextView courseCategory;
		TextView ageYes;
	}

	public void setData(List<CourseDetailModel> models) {
		if (null != mModels) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the list from setData, or hands over to setData when there is none.
	 */
	public void updateData(List<CourseDetailModel> models) {
		if (null == mModels) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Holds only a course id and starts the course screen with it under the "course_id" extra. The
	 * adapter's context must be an Activity, since the transition call casts it and would
	 * otherwise throw ClassCastException.
	 */
	private class ClickHelper implements View.OnClickListener {

		private int mId;
		
		public ClickHelper(int id){
			mId = id;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, CourseActivity.class);
			intent.putExtra("course_id", mId);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
		
	}
}
