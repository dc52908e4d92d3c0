/*
 * Shows course detail entries, each row with an image, a title in the helper's font and a
 * description. Views are inflated once per row and cached in a tag ViewHolder. setData replaces
 * the backing list and updateData appends to it, and both trigger a redraw.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseDetailListModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

import java.util.List;

public class CourseDetailListAdapter extends BaseAdapter {

	private List<CourseDetailListModel> mModels;
	private LayoutInflater mInflater;

	public CourseDetailListAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mModels == null || mModels.size() <= 0 ? 0 : mModels.size();
	}

	@Override
	public CourseDetailListModel getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_course_detail, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.titleCn = (TextView) convertView
					.findViewById(R.id.tv_title_cn);
			// The typeface is applied once at inflation, so recycled rows keep it without
			// resetting.
			holder.titleCn.setTypeface(FontHelper.getInstance().getFont());
			holder.titleEn = (TextView) convertView
					.findViewById(R.id.tv_title_en);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This reads the list directly by position rather than through getItem, so the index must
		// lie within the list.
		CourseDetailListModel model = mModels.get(position);
		new AsyncImageLoader(model.getImage(), holder.image).start();
		holder.titleCn.setText(model.getTitle());
		holder.description.setText(model.getDescription());

		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView titleCn;
		TextView titleEn;
		TextView description;
	}

	/**
	 * Adds to the current list in place, so the list object handed to setData grows. Before any
	 * setData, it hands over to setData instead.
	 */
	public void updateData(List<CourseDetailListModel> models) {
		if (null == mModels) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}

	/**
	 * Empties the previous list object before swapping in the new one, so any other holder of that
	 * old list sees it cleared. Passing null leaves the adapter reporting zero rows.
	 */
	public void setData(List<CourseDetailListModel> models) {
		if (null != mModels) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}
}
