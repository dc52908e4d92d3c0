/*
 * Lists ChoiceModel options, each with a check image, in multi-select mode or, after setRadio, in
 * single-select mode. setList builds mChoiceList, which maps each id to whether it appears in the
 * comma-separated select string. getView draws every row from that map, row clicks update it, and
 * get() hands the same live map to the caller.
 */
package com.zenderia.kidsbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.search.ChoiceModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.view.state.ChoiceImageView;

import java.util.HashMap;
import java.util.List;

public class ChoiceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private List<ChoiceModel> mList = null;

	Context mContext = null;
	
	/**
	 * Set only by setRadio; the adapter never switches back to multi-select.
	 */
	private boolean mIsRadio = false;

	private HashMap<String, Boolean> mChoiceList = null;

	public ChoiceAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * 设置成单选
	 */
	public void setRadio(){
		mIsRadio = true;
	}

	/**
	 * 设置显示内容
	 * 
	 * @param list
	 */
	public void setList(List<ChoiceModel> list,String select) {
		mList = list;
		mChoiceList = new HashMap<String, Boolean>();
		// For example, select "3,7" marks ids 3 and 7 true and every other id false, and an empty
		// select marks all of them false.
		for (int i = 0; i < list.size(); i++) {
			boolean result = false;
			String key = list.get(i).getId();
			
			if(!StringUtil.isEmpty(select))
			{
			    String[] ids = select.split(",");
			    for(int j = 0; j < ids.length; j++)
			    {
			    	if(key.equals(ids[j]))
			    	{
				        result = true;
				        break;
			    	}
			    }
			}

			mChoiceList.put(key, result);
		}
	}
	
	/**
	 * Returns the map the adapter keeps changing, not a copy; after a click in radio mode it holds
	 * only the clicked id.
	 */
	public HashMap<String, Boolean> get(){
		return mChoiceList;
	}

	@Override
	public int getCount() {
		return null == mList ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChoiceModel model = mList.get(position);

		Holder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_choice, null);
			holder = new Holder();

			holder.image = (ChoiceImageView) convertView.findViewById(R.id.iv_choice);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(model.getName());
		
		// 单选时清空后的项不在表中，视为未选中
		Boolean checked = mChoiceList.get(model.getId());
		holder.image.set(checked != null && checked);

		final Holder finalHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flipped image state is the value stored in the map, so it has to change
				// first.
				finalHolder.image.set(!finalHolder.image.get());		// 按钮状态取反
				
				if(mIsRadio)
				{
					// Clearing drops every other id so only the clicked one is left, and
					// notifyDataSetChanged then redraws the other rows as unchecked. Clicking the
					// checked row again leaves nothing checked.
					mChoiceList.clear();
				}

				mChoiceList.put(model.getId(), finalHolder.image.get());

				if(mIsRadio)
				{
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	private class Holder {
		TextView title;
		ChoiceImageView image;
	}
}
