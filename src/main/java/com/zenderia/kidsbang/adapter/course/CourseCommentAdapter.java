/*
 * Binds a list of course comments to list rows in one of three display modes fixed at
 * construction. Each row is inflated once, and its child views are cached in a ViewHolder stored
 * as the view tag, so recycled rows are rebound without fresh lookups. APP shows the plain
 * comment. BACKSTAGE hides the author, avatar and rating and shows the other block. MINE also
 * shows the commented course and opens it on tap. setData replaces the backing list and updateData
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.model.course.CourseCommentModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;

import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {

	private List<CourseCommentModel> mModels;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Defaults to APP, but the only constructor overwrites it, so the mode is whatever the caller
	 * passes.
	 */
	private Type mType = Type.APP;
	
	public static enum Type{
		APP,BACKSTAGE,MINE
	}
	
	public CourseCommentAdapter(Context context, Type type) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mType = type;
	}

	@Override
	public int getCount() {
		return null == mModels ? 0 : mModels.size();
	}

	@Override
	public CourseCommentModel getItem(int position) {
		// The modulo maps any position back into range; with 4 comments, position 5 reads index 1,
		// while positions below getCount keep their own index. getCount reports 0 for a null list,
		// so no item is requested then.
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
			convertView = mInflater.inflate(R.layout.item_course_comment, null);
			holder = new ViewHolder();
			holder.avatarView = convertView.findViewById(R.id.rl_avatar);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.civ_avatar);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.score = (RatingBar) convertView
					.findViewById(R.id.rb_commend_score);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_commend_content);
			holder.user = convertView.findViewById(R.id.fl_user);
			holder.other = convertView.findViewById(R.id.fl_other);
			
			holder.mine = convertView.findViewById(R.id.ll_my_comment);
			holder.myImage = (ImageView) convertView.findViewById(R.id.iv_my_comment_image);
			holder.myRemark = (TextView) convertView.findViewById(R.id.tv_my_comment_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Views are only hidden here, never shown again. This holds because mType is set only in
		// the constructor, so every row of one adapter uses the same mode.
		if(mType == Type.BACKSTAGE){
			holder.avatarView.setVisibility(View.GONE);
			holder.userName.setVisibility(View.GONE);
			holder.user.setVisibility(View.GONE);
			
			holder.score.setVisibility(View.GONE);
			holder.other.setVisibility(View.VISIBLE);
		}

		final CourseCommentModel model = getItem(position);
		new AsyncImageLoader(model.getUser_avatar(), holder.avatar).start();
		holder.userName.setText(model.getUser_nick());
		new AsyncImageLoader(model.getImage(), holder.image).start();
		holder.time.setText(model.getCreate_time());
		holder.score.setRating(model.getStar());
		holder.content.setText(model.getComment());
		
		// The mine block appears only in MINE mode. Each comment's course must be non-null here,
		// since its image and name are read directly.
		if(mType == Type.MINE){
			holder.mine.setVisibility(View.VISIBLE);
			new AsyncImageLoader(model.getCourse().getImages(), holder.myImage).start();
			holder.myRemark.setText(model.getCourse().getName());
			
			// A new listener is set on each bind and replaces the one from the row's previous
			// item, so a tap opens the course of the comment now shown. The context must be an
			// Activity, or the cast for the slide transition throws ClassCastException.
			holder.mine.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, CourseActivity.class);
					intent.putExtra("course_id", model.getCourse_id());
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
			});
		}
		
		return convertView;
	}

	private class ViewHolder {
		View avatarView;
		CircleImageView avatar;
		TextView userName;
		ImageView image;
		TextView time;
		RatingBar score;
		TextView content;
		View user;
		View other;
		
		View mine;
		ImageView myImage;
		TextView myRemark;
	}

	/**
	 * Clears the old list before taking the new reference; the same list passed again is kept as
	 * it is.
	 */
	public void setData(List<CourseCommentModel> models) {
		if (null != mModels && mModels != models) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the list last given to setData, so the caller's list object itself grows. With
	 * no list yet, it falls back to setData.
	 */
	public void updateData(List<CourseCommentModel> models) {
		if (null == mModels) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
}
