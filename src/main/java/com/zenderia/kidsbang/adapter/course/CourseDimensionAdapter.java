/*
 * Displays course dimensions as rows of an image and a name. The name uses a typeface fetched once
 * in the constructor and applied to each new row. Rows are reused through a ViewHolder kept in the
 * view tag, and setData swaps the backing list and triggers a redraw.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseDimension;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

import java.util.List;

public class CourseDimensionAdapter extends BaseAdapter {
	
	private final String TAG = "CourseDimensionAdapter";

	private List<CourseDimension> mDimensions;
	private LayoutInflater mInflater;
	private Typeface mFont;

	public CourseDimensionAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fetching the font once here means every inflated row shares the same Typeface instance.
		mFont = FontHelper.getInstance().getFont();
	}

	@Override
	public int getCount() {
		return mDimensions == null ? 0 : mDimensions.size();
	}

	@Override
	public CourseDimension getItem(int position) {
		// Positions below the list size keep their index, so 2 of 5 stays 2, while position 7 of 5
		// would wrap to index 2.
		return mDimensions.get(position % mDimensions.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_dimension,
					null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.title.setTypeface(mFont);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseDimension dimension = getItem(position);
		new AsyncImageLoader(dimension.getImages(), holder.image).start();
		holder.title.setText(dimension.getName());

		return convertView;
	}

	/**
	 * Clears the old list before adopting the new reference, so the previous caller's list is
	 * emptied as a side effect. A null argument makes getCount return 0.
	 */
	public void setData(List<CourseDimension> dimensions) {
		if (null != mDimensions) {
			mDimensions.clear();
		}
		mDimensions = dimensions;

		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView image;
		TextView title;
	}
}
