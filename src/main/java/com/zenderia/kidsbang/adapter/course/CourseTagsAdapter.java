/*
 * Adapter showing an array of text tags, one TextView per cell, reusing recycled cells directly.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;

/**
 * 课程标签：每格一个文字标签
 */
public class CourseTagsAdapter extends BaseAdapter {

	private String[] mTags;
	private LayoutInflater mInflater;

	public CourseTagsAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null array shows no cells.
		return mTags == null ? 0 : mTags.length;
	}

	@Override
	public String getItem(int position) {
		return mTags[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 行布局的根就是 TextView
		TextView tag = (TextView) (convertView == null ? mInflater.inflate(
				R.layout.item_course_tag, parent, false) : convertView);
		// A recycled cell needs only its text replaced, because the TextView is the whole row.
		tag.setText(getItem(position));
		return tag;
	}

	public void setData(String[] tags) {
		// The array is kept as given; later changes to it show after the next
		// notifyDataSetChanged.
		mTags = tags;
		notifyDataSetChanged();
	}
}
