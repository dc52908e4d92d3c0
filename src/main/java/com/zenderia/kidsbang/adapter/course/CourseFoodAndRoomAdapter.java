/*
 * Lists food and lodging entries for a course, each row showing an image, a name, a one-character
 * kind label and a description. Row views are built once and cached through the view tag. setData
 * replaces the list and updateData extends it, and both refresh the view.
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
import com.zenderia.kidsbang.model.course.CourseFoodAndRoomModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

import java.util.List;

public class CourseFoodAndRoomAdapter extends BaseAdapter {

	private List<CourseFoodAndRoomModel> mModels;
	private LayoutInflater mInflater;

	public CourseFoodAndRoomAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CourseFoodAndRoomModel getItem(int position) {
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
			convertView = mInflater.inflate(
					R.layout.item_course_food_and_room, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_fr_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_fr_name);
			holder.type = (TextView) convertView.findViewById(R.id.tv_fr_type);
			// Only the kind label gets the helper's font, set once when the row is inflated.
			holder.type.setTypeface(FontHelper.getInstance().getFont());
			holder.description = (TextView) convertView.findViewById(R.id.tv_fr_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseFoodAndRoomModel model = getItem(position);
		// A null entry skips binding, so a recycled row keeps showing the values it was last bound
		// with.
		if (null != model) {
			new AsyncImageLoader(model.getImage(), holder.image).start();
			holder.name.setText(model.getName());
			// The kind arrives as a string code: "1" selects the first label and "2" the second.
			// Any other code leaves the label text from the row's previous binding, or the
			// layout's default on a new row.
			if("1".equals(model.getType())){//食
				holder.type.setText("食");
			}else if("2".equals(model.getType())){//宿
				holder.type.setText("宿");
			}
			holder.description.setText(model.getDescription());
		}
		return convertView;
	}

	/**
	 * Clears the old list object before taking the new reference, so other holders of the old list
	 * see it emptied.
	 */
	public void setData(List<CourseFoodAndRoomModel> models) {
		if (null != mModels) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the same list object handed to setData. Before any data is set, it delegates to
	 * setData.
	 */
	public void updateData(List<CourseFoodAndRoomModel> models) {
		if (null == mModels) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
		TextView type;
		TextView description;
	}
}
