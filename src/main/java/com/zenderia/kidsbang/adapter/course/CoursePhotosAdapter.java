/*
 * Feeds a photo grid for one course: each row shows a name and a photo loaded in the background.
 * Each row also gets a random height that is picked once per position and kept in a static cache,
 * so a position keeps its height when scrolled back into view or when the adapter is rebuilt.
 * setData replaces the list and updateData appends to it; both then refresh the view. Tapping a
 * row opens CoursePhotosDetailActivity with the whole list, the tapped position and the course id.
 * The context passed in must be an Activity, because getView casts it to one for the click
 * handler.
 */
package com.zenderia.kidsbang.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CoursePhotosDetailActivity;
import com.zenderia.kidsbang.model.course.CoursePhotoModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class CoursePhotosAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater mInflater;
	
	private List<CoursePhotoModel> mModels;
	
	private final Random mRandom = new Random();
	
	private int mCourseId = -1;
	
	/**
	 * Keyed by position + 1 and static, so every instance of this adapter shares the same heights.
	 * A stored 0.0 means no ratio has been chosen yet, which a real ratio (at least 1.2) can never
	 * be.
	 */
	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
	
	public CoursePhotosAdapter(Context context, int courseId) {
		mContext = context;
		mCourseId = courseId;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CoursePhotoModel getItem(int position) {
		// The modulo wraps indexes that run past the end back into the list; for example, position
		// 7 of a 5-item list returns item 2.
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
			convertView = mInflater.inflate(R.layout.item_course_photos, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CoursePhotoModel model = getItem(position);
		// Row height in pixels is 100 + 300 × ratio. A ratio of 1.45 gives (int)535, so heights
		// fall between 460 and just under 610.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(100+300*getPositionRatio(position+1)));
		convertView.setLayoutParams(params);
		new AsyncImageLoader(model.getTitle_image(), holder.image).start();
		holder.name.setText(model.getName());
		// A new listener is made on each bind and captures this position, so a recycled row opens
		// the item it shows now.
		convertView.setOnClickListener(new ClickHelper((Activity) mContext, position));
		
		return convertView;
	}
	
	private double getPositionRatio(final int position) {
	    double ratio = sPositionHeightRatios.get(position, 0.0);
	    // if not yet done generate and stash the columns height
	    if (ratio == 0) {
	        ratio = getRandomHeightRatio();
	        sPositionHeightRatios.append(position, ratio);
	    }
	    return ratio;
	}

	private double getRandomHeightRatio() {
	    // nextDouble is in [0, 1), so halving it and adding 1.2 gives a value in [1.2, 1.7); for
	    // example, 0.5 yields 1.45.
	    return (mRandom.nextDouble() / 2.0) + 1.2; // ratio between 1.2 and 1.7
	}
	
	private class ClickHelper implements View.OnClickListener{

		private Activity mActivity;
		
		private int mPosition;
		
		public ClickHelper(Activity activity, int position) {
			mActivity = activity;
			mPosition = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, CoursePhotosDetailActivity.class);
			// The list is cast to Serializable to travel in the Intent, so it must be a
			// serializable List implementation or the cast throws ClassCastException.
			intent.putExtra("models", (Serializable)mModels);
			intent.putExtra("position", mPosition);
			intent.putExtra("course_id", mCourseId);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	
	}
	
	/**
	 * Clears the previous list in place before taking the new one. A list passed earlier is
	 * therefore left empty, and passing that same list again leaves it empty too.
	 */
	public void setData(List<CoursePhotoModel> models) {
		if (mModels != null) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list object last given to setData, so the caller's list grows as well; with
	 * no list yet, it behaves as setData.
	 */
	public void updateData(List<CoursePhotoModel> models) {
		if (mModels == null) {
			setData(models);
		}else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		ImageView image;
		TextView name;
	}
}
