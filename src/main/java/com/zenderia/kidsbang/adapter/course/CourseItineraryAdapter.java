/*
 * Renders a course itinerary as a vertical timeline, one row per day with title, lodging,
 * description, a round image and a day badge. Each row's connector lines depend on its position,
 * so the first and last rows leave the timeline open at its ends. Tapping a row's know-more area
 * opens the itinerary detail screen with that day's model and a one-based position. Rows are
 * cached through a ViewHolder in the view tag. setData replaces the list and updateData appends to
 * it.
 */
package com.zenderia.kidsbang.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseItineraryDetailActivity;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseItineraryModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.view.CircleImageView;

import java.util.List;

public class CourseItineraryAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseItineraryModel> mModels;
	private LayoutInflater mInflater;

	/**
	 * The context is later cast to Activity for each know-more listener, so it must be an Activity
	 * or binding throws ClassCastException.
	 */
	public CourseItineraryAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return null == mModels || mModels.size() <= 0 ? 0 : mModels.size();
	}

	@Override
	public CourseItineraryModel getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_course_itinerary,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.hotel = (TextView) convertView.findViewById(R.id.tv_hotel);
			holder.description = (TextView) convertView
					.findViewById(R.id.tv_description);
			holder.logo = (CircleImageView) convertView
					.findViewById(R.id.civ_logo);
			holder.topLine = convertView.findViewById(R.id.v_top);
			holder.bottomLine = convertView.findViewById(R.id.v_bottom);
			holder.number = (TextView) convertView
					.findViewById(R.id.tv_itinerary_number);
			holder.number.setTypeface(FontHelper.getInstance().getFont());
			holder.more = (LinearLayout) convertView
					.findViewById(R.id.ll_know_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hides the line above the first day and below the last so the timeline has open ends;
		// with a single day both lines are hidden.
		if (position == 0) {
			holder.topLine.setVisibility(View.INVISIBLE);
			// For a 3-day list, row 0 hides only the top line, row 2 hides only the bottom line,
			// and row 1 shows both. Every branch sets both lines, so a recycled row never keeps
			// the previous row's line state.
			holder.bottomLine.setVisibility(mModels.size() == 1 ? View.INVISIBLE : View.VISIBLE);
		} else if (position == mModels.size() - 1) {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}

		CourseItineraryModel model = getItem(position);
		holder.title.setText(model.getTitle());
		holder.description.setText(model.getDescription());
		holder.hotel.setText(model.getHostels());

		new AsyncImageLoader(model.getImages(), holder.logo).start();

		// The badge uses the model's day field, not the row position, so a days value of 2 shows
		// "D2".
		holder.number.setText("D" + model.getDays());
		// A fresh listener per bind replaces the previous one. position + 1 makes the extra
		// one-based, so the first row sends 1.
		holder.more.setOnClickListener(new KnowMore((Activity) mContext, model,
				position + 1));

		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView hotel;
		TextView description;
		CircleImageView logo;
		View topLine;
		View bottomLine;
		TextView number;
		LinearLayout more;
	}

	/**
	 * Clears the old list object before adopting the new one, so other holders of the old list see
	 * it emptied.
	 */
	public void setData(List<CourseItineraryModel> models) {
		if (null != mModels) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the list held since setData. The row that was last may become a middle
	 * row; notifyDataSetChanged rebinds it, and its bottom line shows again.
	 */
	public void updateData(List<CourseItineraryModel> models) {
		if (null == mModels) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}

	/**
	 * Captures the activity, the day model and the one-based position at bind time, and passes the
	 * model and position as the "model" and "position" extras. Putting the model into the intent
	 * requires its type to be Serializable or Parcelable.
	 */
	private class KnowMore implements View.OnClickListener {

		private Activity mActivity;
		private CourseItineraryModel mModel;
		private int mPosition;

		public KnowMore(Activity activity, CourseItineraryModel model,
				int position) {
			mActivity = activity;
			mModel = model;
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			Intent itinerary = new Intent(mActivity,
					CourseItineraryDetailActivity.class);
			itinerary.putExtra("model", mModel);
			itinerary.putExtra("position", mPosition);
			mActivity.startActivity(itinerary);
			mActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
}
