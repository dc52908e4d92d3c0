/*
 * Lists child members with a nickname and a selection mark taken from each model. The list is
 * replaced by setData and appended to by updateData, and both refresh the view; rows reuse a
 * ViewHolder kept in the view's tag.
 */
package com.zenderia.kidsbang.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.view.state.ChoiceImageView;

import java.util.List;

/**
 * 成员选择适配器
 * 
 */
public class ChildrenChoiceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChildModel> mModels;

	public ChildrenChoiceAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public ChildModel getItem(int position) {
		// The modulo keeps any position inside the list, so position 5 of 3 items gives item 2. A
		// null or empty list gives null.
		return mModels != null && mModels.size() > 0 ? mModels.get(position % mModels.size()) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_choose_child, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_child_name);
			holder.choice = (ChoiceImageView) convertView.findViewById(R.id.civ_choice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChildModel model = getItem(position);
		holder.name.setText(model.getNickname());
		// The mark is set from isSelected on every bind, so a reused row always shows its new
		// item's state.
		holder.choice.set(model.isSelected());
		return convertView;
	}

	public void setData(List<ChildModel> models) {
		// The old list is emptied before it is replaced, so any caller still holding that list
		// sees it cleared too; the same list passed again is kept.
		if (mModels != null && mModels != models) {
			mModels.clear();
			mModels = null;
		}
		mModels = models;
		notifyDataSetChanged();
	}

	public void updateData(List<ChildModel> models) {
		// With no list yet, the passed list itself becomes the backing list. After that, items are
		// appended to the current list, which also changes the list that setData was given.
		if (mModels == null) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		TextView name;
		ChoiceImageView choice;
	}


}
