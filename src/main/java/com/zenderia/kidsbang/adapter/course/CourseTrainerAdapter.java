/*
 * Feeds a list of course trainers. Each row shows an avatar loaded in the background, a post title
 * in a custom font, a name and a description. Views are recycled through a ViewHolder; setData
 * clears the old list before replacing it, and updateData appends to the current list.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseTrainerModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.view.CircleImageView;

import java.util.List;

public class CourseTrainerAdapter extends BaseAdapter{

	private List<CourseTrainerModel> mModels;
	
	private LayoutInflater mInflater;
	
	public CourseTrainerAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Returns 0 both when there is no list and when the list is empty, and the list size
		// otherwise.
		return mModels != null && mModels.size() > 0 ? mModels.size() : 0;
	}

	@Override
	public CourseTrainerModel getItem(int position) {
		// The modulo wraps any position beyond the end back into the list.
		return mModels.get(position % mModels.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_trainer, null);
			holder = new ViewHolder();
			holder.image = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
			holder.post = (TextView) convertView.findViewById(R.id.tv_post);
			// The typeface is set only when the row is inflated. It stays on the TextView when the
			// row is recycled, so binding does not need to repeat it.
			holder.post.setTypeface(FontHelper.getInstance().getFont());
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CourseTrainerModel model = getItem(position);
		new AsyncImageLoader(model.getAvatar(), holder.image).start();
		holder.post.setText(model.getPost());
		holder.name.setText(model.getName());
		holder.description.setText(model.getDescription());
		
		return convertView;
	}

	/**
	 * Empties the earlier list in place before replacing it, so the caller's previous list is left
	 * empty, including when the same list is passed again.
	 */
	public void setData(List<CourseTrainerModel> models) {
		if (mModels != null) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list held since setData, so the caller's list grows too; without a list
	 * yet, it acts as setData.
	 */
	public void updateData(List<CourseTrainerModel> models) {
		if (mModels == null) {
			setData(models);
		}else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		CircleImageView image;
		TextView post;
		TextView name;
		TextView description;
	}
}
