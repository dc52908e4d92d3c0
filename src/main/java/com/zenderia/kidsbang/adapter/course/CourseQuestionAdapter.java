/*
 * Feeds a list of course questions. Each row shows the asker's avatar, name, time and question,
 * followed by either the institution's answer block or a placeholder when no reply exists. Rows
 * are recycled through a ViewHolder, so each bind sets the visibility of every answer view that an
 * earlier bind may have changed. setData clears the old list before replacing it, and updateData
 * appends to the current list.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.course.CourseQuestionModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.view.CircleImageView;

import java.util.List;

public class CourseQuestionAdapter extends BaseAdapter{

	private List<CourseQuestionModel> mModels;
	
	private LayoutInflater mInflater;
	
	public CourseQuestionAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CourseQuestionModel getItem(int position) {
		// The position is taken modulo the list size, so it wraps around instead of running past
		// the end.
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
			convertView = mInflater.inflate(R.layout.item_course_question, null);
			holder = new ViewHolder();
			holder.qAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar_q);
			holder.qName = (TextView) convertView.findViewById(R.id.tv_name_q);
			holder.qTime = (TextView) convertView.findViewById(R.id.tv_time_q);
			holder.question = (TextView) convertView.findViewById(R.id.tv_question);
			holder.aAvatarBg = (TextView) convertView.findViewById(R.id.tv_avatar_bg);
			holder.aAvatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar_a);
			holder.aName = (TextView) convertView.findViewById(R.id.tv_name_a);
			holder.aTime = (TextView) convertView.findViewById(R.id.tv_time_a);
			holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		CourseQuestionModel model = getItem(position);
		// The asker's avatar is fetched in the background on every bind, including binds of
		// recycled rows.
		new AsyncImageLoader(model.getUser_avatar(), holder.qAvatar).start();
		holder.qName.setText(model.getUser_name());
		holder.qTime.setText(model.getCreate_time());
		holder.question.setText(model.getIssue());
		
		// A question counts as unanswered only when both the institution name and the answer are
		// empty; if either one is present, the answer block is shown.
		if (StringUtil.isEmpty(model.getInstitution_name()) && StringUtil.isEmpty(model.getAnswer())) {
			// INVISIBLE keeps the avatar's space so the placeholder text stays aligned, while the
			// time and answer views use GONE and collapse.
			holder.aAvatarBg.setVisibility(View.INVISIBLE);
			holder.aAvatar.setVisibility(View.INVISIBLE);
			// The answerer-name view doubles as the slot for the fixed no-reply message, so its
			// visibility is never changed.
			holder.aName.setText("暂无回复，24小时才能回复的文案");
			holder.aTime.setVisibility(View.GONE);
			holder.answer.setVisibility(View.GONE);
		}else {
			// restore views a recycled unanswered row may have hidden
			holder.aAvatarBg.setVisibility(View.VISIBLE);
			holder.aAvatar.setVisibility(View.VISIBLE);
			holder.aTime.setVisibility(View.VISIBLE);
			holder.answer.setVisibility(View.VISIBLE);
			new AsyncImageLoader(model.getInstitution_logo(), holder.aAvatar).start();
			holder.aName.setText(model.getInstitution_name());
			holder.aTime.setText(model.getEnd_time());
			holder.answer.setText(model.getAnswer());
		}
		
		
		return convertView;
	}

	/**
	 * Clears the previous list in place before keeping the new reference, so a list passed earlier
	 * ends up empty; passing that same list again also leaves it empty.
	 */
	public void setData(List<CourseQuestionModel> models) {
		if (mModels != null) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Adds to the list object held since setData, which is the caller's own list; with no list
	 * yet, it falls back to setData.
	 */
	public void updateData(List<CourseQuestionModel> models) {
		if (mModels == null) {
			setData(models);
		}else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		CircleImageView qAvatar;
		TextView qName;
		TextView qTime;
		TextView question;
		TextView aAvatarBg;
		CircleImageView aAvatar;
		TextView aName;
		TextView aTime;
		TextView answer;
	}
}
