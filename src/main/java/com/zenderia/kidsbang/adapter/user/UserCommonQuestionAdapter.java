/*
 * Lists common questions, each with its answer, one row per model. The list is replaced by setData
 * and appended to by updateData, and rows reuse a ViewHolder stored in the view's tag.
 */
package com.zenderia.kidsbang.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.course.CommonQuestionModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.util.List;

/**
 * 用户常见问题适配器
 * 
 */
public class UserCommonQuestionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CommonQuestionModel> mModels;

	public UserCommonQuestionAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public CommonQuestionModel getItem(int position) {
		// The modulo wraps the position, so 4 of 3 questions gives index 1; this requires a set,
		// non-empty list.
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
			convertView = mInflater.inflate(R.layout.item_course_question_common, null);
			holder = new ViewHolder();
			holder.question = (TextView) convertView.findViewById(R.id.tv_question);
			holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommonQuestionModel model = getItem(position);
		holder.question.setText(model.getIssue());
		// An empty answer shows fixed placeholder text instead. Both branches set the text, so a
		// reused row never keeps the answer it showed before.
		if (StringUtil.isEmpty(model.getAnswer())) {
			holder.answer.setText("暂无回复，24小时才能回复的文案");
		} else {
			holder.answer.setText(model.getAnswer());
		}
		return convertView;
	}

	public void setData(List<CommonQuestionModel> models) {
		// The old list is cleared before it is replaced, so a caller still holding it sees it
		// emptied.
		if (mModels != null) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}

	public void updateData(List<CommonQuestionModel> models) {
		// With no list yet, the passed list is used directly; otherwise its items are appended to
		// the current list.
		if (mModels == null) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}


	private class ViewHolder {
		TextView question;
		TextView answer;
	}

}
