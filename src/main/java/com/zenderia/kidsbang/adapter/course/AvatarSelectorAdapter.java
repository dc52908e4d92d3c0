/*
 * Shows user avatars with a selection toggle on each, followed by one extra add cell at the end.
 * getCount reports one more cell than there are models, and the cell at the model count, or the
 * only cell when there are no models, draws the add button and forwards clicks to
 * OnAddItemClickListener. Selected user ids are kept as strings in mSelected. Both the row click
 * and the toggle click update that list and report each change through OnPriceChangeListener, with
 * true for an add and false for a removal. setData swaps in a new model list, and getSelectedUsers
 * returns the live selection.
 */
package com.zenderia.kidsbang.adapter.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.course.UserChoiceModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AvatarSelectorAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<UserChoiceModel> mModels;

	private OnAddItemClickListener mListener;

	/**
	 * Holds user ids as strings, so every check goes through String.valueOf(model.getId()).
	 * setData does not touch this list, so selections outlive a list swap.
	 */
	private List<String> mSelected;

	private OnPriceChangeListener mOnPriceChangeListener;

	public AvatarSelectorAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelected = new ArrayList<String>();
	}

	public void setOnAddClickListener(OnAddItemClickListener onAddClickListener) {
		mListener = onAddClickListener;
	}

	public void setOnPriceChangeListener(OnPriceChangeListener mOnPriceChangeListener) {
		this.mOnPriceChangeListener = mOnPriceChangeListener;
	}

	@Override
	public int getCount() {
		// For example, 3 models give 4 cells, and a null or empty list still gives 1 cell for the
		// add button.
		return mModels == null || mModels.size() <= 0 ? 1 : mModels.size() + 1;
	}

	@Override
	public UserChoiceModel getItem(int position) {
		// The modulo wraps the extra last position back onto a model, so position 3 with 3 models
		// returns model 0; getView never uses that model for the add cell.
		return mModels == null || mModels.size() <= 0 ? null : mModels.get(position % mModels.size());
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_avatar_selector, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
			holder.selected = (ToggleButton) convertView.findViewById(R.id.tb_selected);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserChoiceModel model = getItem(position);
		// getCount() == 1 is tested first, so mModels.size() is never reached when mModels is
		// null.
		if (getCount() == 1 || position == mModels.size()) {
			holder.selected.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			// No earlier avatar load may still write over the add button.
			holder.avatar.setTag(null);
			holder.avatar.setImageResource(R.drawable.selector_bg_add_green);
		}
		else {
			holder.selected.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);

			if (model != null) {
				// Images load asynchronously into recycled views; the loader sets only the image
				// that the view last asked for.
				new AsyncImageLoader(model.getAvatar(), holder.avatar).start();
				holder.name.setText(model.getName());
				// A recycled view shows this user's own selection.
				holder.selected.setChecked(mSelected.contains(String.valueOf(model.getId())));
			}
		}

		final ViewHolder clickHolder = holder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same test as the drawing code: the add cell calls the listener, and
				// every other cell toggles its own user.
				if (getCount() == 1 || position == mModels.size()) {
					if (mListener != null) {
						mListener.onAddItem();
					}
				}
				else {
					if (clickHolder.selected.isChecked()) {
						clickHolder.selected.setChecked(false);

						if (model != null && mSelected != null && mSelected.contains(String.valueOf(model.getId()))) {
							mSelected.remove(String.valueOf(model.getId()));

							if (mOnPriceChangeListener != null) {
								mOnPriceChangeListener.onPriceChange(false);
							}
						}
					}
					else {
						clickHolder.selected.setChecked(true);
						if (model != null && mSelected != null) {
							// The toggle is bound from mSelected, so an unchecked user is not in
							// the list yet.
							mSelected.add(String.valueOf(model.getId()));
							
							if (mOnPriceChangeListener != null) {
								mOnPriceChangeListener.onPriceChange(true);
							}
						}
					}
				}
			}
		});

		// The toggle has already flipped itself by the time this listener runs, so isChecked gives
		// the new state: checked means add, unchecked means remove.
		holder.selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickHolder.selected.isChecked()) {
					clickHolder.selected.setChecked(true);
					if (model != null && mSelected != null) {
						mSelected.add(String.valueOf(model.getId()));
						
						if (mOnPriceChangeListener != null) {
							mOnPriceChangeListener.onPriceChange(true);
						}
					}
				}
				else {
					clickHolder.selected.setChecked(false);

					if (model != null && mSelected != null && mSelected.contains(String.valueOf(model.getId()))) {
						mSelected.remove(String.valueOf(model.getId()));

						if (mOnPriceChangeListener != null) {
							mOnPriceChangeListener.onPriceChange(false);
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Clearing the old list also empties any other list the caller still holds; the same object
	 * passed again is kept.
	 */
	public void setData(List<UserChoiceModel> models) {
		// If the same list object is passed again, it is kept as it is rather than cleared.
		if (mModels != null && mModels != models) {
			mModels.clear();
		}

		mModels = models;

		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so later clicks keep changing what the caller holds.
	 */
	public List<String> getSelectedUsers() {
		return mSelected;
	}

	private class ViewHolder {
		CircleImageView avatar;
		ToggleButton selected;
		TextView name;
	}

	public interface OnAddItemClickListener {
		public void onAddItem();
	}

	public interface OnPriceChangeListener {
		public void onPriceChange(boolean isAdd);
	}
}
