/*
 * Feeds a list of course comments. Each row shows the comment text and, only when the comment has
 * an image, an image container with the picture loaded in the background. getItem returns null for
 * a missing or empty list, and getView then leaves the row unbound. setData drops an earlier list
 * after emptying it, and updateData appends to the current one.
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
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.util.List;

public class CourseWordOfMouthAdapter extends BaseAdapter{

	private List<CourseCommentModel> mModels;
	
	private LayoutInflater mInflater;
	
	public CourseWordOfMouthAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CourseCommentModel getItem(int position) {
		// Guards against both null and empty lists before the modulo, so an index on an empty
		// adapter yields null instead of an integer division by zero.
		return mModels != null && mModels.size() > 0 ? mModels.get(position % mModels.size()) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_word_of_mouth, null);
			holder = new ViewHolder();
			// vImage is the container around the picture; hiding it, rather than only the
			// ImageView, removes the whole image area from the row.
			holder.vImage = convertView.findViewById(R.id.fl_image);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CourseCommentModel model = getItem(position);
		
		if (model != null) {
			// Both branches set the visibility, because a recycled row may have had the container
			// hidden or shown by its previous item.
			if (StringUtil.isEmpty(model.getImage())) {
				holder.vImage.setVisibility(View.GONE);
			}else {
				holder.vImage.setVisibility(View.VISIBLE);
				new AsyncImageLoader(model.getImage(), holder.image).start();
			}
			holder.description.setText(model.getComment());
		}
		
		return convertView;
	}

	/**
	 * Empties the previous list before dropping the reference, so a list passed earlier is left
	 * empty; the same list passed again is kept as it is.
	 */
	public void setData(List<CourseCommentModel> models) {
		if (mModels != null && mModels != models) {
			mModels.clear();
			mModels = null;
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds to the list currently held, which is the caller's list from setData; with no list yet,
	 * it falls back to setData.
	 */
	public void updateData(List<CourseCommentModel> models) {
		if (mModels == null) {
			setData(models);
		}else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		View vImage;
		ImageView image;
		TextView description;
	}
}
