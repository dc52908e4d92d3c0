/*
 * Shows the user's coupons as rows with a price, a type name and a description built from the
 * expiry date and remark. The list is replaced by setData and extended by updateData. A flag fixed
 * at construction gives every row a different background and name colour. Rows reuse a ViewHolder
 * kept in the view tag, and the FontHelper font is applied only when a row is first inflated.
 */
package com.zenderia.kidsbang.adapter.user;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.user.UserCouponModel;

import java.util.List;

/**
 * 我的优惠劵适配器
 * 
 */
public class MineCouponAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * When true, every row gets the bg_coupon_out background and the black_a name colour.
	 */
	private boolean mIsUseless = false;
	private LayoutInflater mInflater;
	private Typeface mFont;
	private List<UserCouponModel> mModels;

	public MineCouponAdapter(Context context, boolean isUseless) {
		mContext = context;
		mIsUseless = isUseless;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFont = FontHelper.getInstance().getFont();
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public UserCouponModel getItem(int position) {
		// The modulo maps the position into range, so 7 with 5 coupons gives index 2; this
		// requires the list to be set and non-empty.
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
			convertView = mInflater.inflate(R.layout.item_mine_coupon_in, null);
			holder = new ViewHolder();
			holder.coupon = convertView.findViewById(R.id.ll_coupon_bg);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.price.setTypeface(mFont);
			holder.yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			holder.yuan.setTypeface(mFont);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.name.setTypeface(mFont);
			holder.description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The flag never changes for an adapter, so reused rows never need this styling undone.
		if (mIsUseless) {
			holder.coupon.setBackgroundResource(R.drawable.bg_coupon_out);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black_a));
		}
		UserCouponModel model = getItem(position);
		holder.price.setText(model.getPrice());
		holder.name.setText(model.getTypes());
		// With end date X and remark Y, the text is "有效期至X" followed by Y on the next line.
		holder.description.setText("有效期至" + model.getEnd_date() + "\n" + model.getRemark());
		return convertView;
	}

	public void setData(List<UserCouponModel> models) {
		// The old list is emptied before it is replaced, so a caller holding it sees it cleared.
		// Passing that same list again clears it first and then keeps it, leaving it empty.
		if (mModels != null) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}


	public void updateData(List<UserCouponModel> models) {
		// With no list yet, this behaves like setData; otherwise it appends to the current list in
		// place.
		if (mModels == null) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		View coupon;
		TextView price;
		TextView yuan;
		TextView name;
		TextView description;
	}

}
