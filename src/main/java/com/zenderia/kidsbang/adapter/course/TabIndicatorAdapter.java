/*
 * Feeds a row of tab titles. The tab whose model reports selected gets a selected title and a
 * visible underline, and the other tabs get an invisible underline. The underline width is fixed
 * to a quarter of the screen width when a row is first inflated. setData swaps in a new list
 * without touching the old one, and updateData appends to the current list.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.TabIndicatorModel;
import com.zenderia.kidsbang.utils.DeviceUtils;

import java.util.List;

public class TabIndicatorAdapter extends BaseAdapter{

	private List<TabIndicatorModel> mModels;
	
	private LayoutInflater mInflater;
	
	public TabIndicatorAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public TabIndicatorModel getItem(int position) {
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
			convertView = mInflater.inflate(R.layout.item_tab_indicator, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.line = convertView.findViewById(R.id.v_line);
			// The width is set only at inflation and recycled rows keep it, so every tab's line is
			// screen width / 4; for example, 270 px on a screen 1080 px wide.
			ViewGroup.LayoutParams params = holder.line.getLayoutParams();
			params.width = DeviceUtils.getScreenWidth()/4;
			holder.line.setLayoutParams(params);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TabIndicatorModel model = getItem(position);
		holder.title.setText(model.getTitle());
		// Selection comes only from the model. INVISIBLE keeps the line's space, so selected and
		// unselected tabs keep the same height.
		if (model.isSelected()) {
			holder.title.setSelected(true);
			holder.line.setVisibility(View.VISIBLE);
		}else {
			holder.title.setSelected(false);
			holder.line.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Unlike the other course adapters, this one only drops the reference to the earlier list and
	 * does not clear it, so a list passed before keeps its items.
	 */
	public void setData(List<TabIndicatorModel> models) {
		if (mModels != null) {
			mModels = null;
		}
		mModels = models;
		notifyDataSetChanged();
	}
	
	/**
	 * Appends into the list last passed to setData, changing the caller's list as well; with no
	 * list yet, it acts as setData.
	 */
	public void updateData(List<TabIndicatorModel> models) {
		if (mModels == null) {
			setData(models);
		}else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class ViewHolder {
		TextView title;
		View line;
	}
}
