/*
 * List adapter for course notices. setData replaces the model list and updateData appends to it.
 * getView recycles rows through a ViewHolder stored in each row's tag.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.course.CourseNoticeModel;

import java.util.List;

/**
 * 课程须知列表：每行标题和内容
 */
public class CourseNoticeAdapter extends BaseAdapter {

	private List<CourseNoticeModel> mModels;
	private LayoutInflater mInflater;

	public CourseNoticeAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Zero before setData, so an adapter with no data shows an empty list.
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CourseNoticeModel getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, not ids from the model.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and searched for child views; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the layout's own LayoutParams
			// without adding the row to the list.
			convertView = mInflater.inflate(R.layout.item_course_notice, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseNoticeModel model = getItem(position);
		holder.title.setText(model.getTitle());
		holder.content.setText(model.getContent());
		return convertView;
	}

	public void setData(List<CourseNoticeModel> models) {
		mModels = models;
		notifyDataSetChanged();
	}

	/**
	 * 追加一页
	 */
	public void updateData(List<CourseNoticeModel> models) {
		// This appends to the very list given to setData, so setData must have run first and that
		// list must be mutable; its owner sees the added items too.
		mModels.addAll(models);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView title;
		TextView content;
	}
}
