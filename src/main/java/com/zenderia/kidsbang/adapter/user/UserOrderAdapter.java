/*
 * Binds a list of user orders to list rows, showing the price, the title, a summary of headcounts
 * and time, a status label and two action buttons per row. getView reuses row views through a
 * ViewHolder kept in each view's tag. It then picks the status text and the second button's label
 * and click handler from the order's numeric type. Each click handler is an inner listener class
 * that captures one order and opens a course, payment or sign-up screen, or a dialog that places a
 * phone call. setData takes ownership of the list, and updateData grows it in place; both refresh
 * the view.
 */
package com.zenderia.kidsbang.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseActivity;
import com.zenderia.kidsbang.activity.course.CoursePayActivity;
import com.zenderia.kidsbang.activity.course.CourseSignUpActivity;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.user.UserOrderModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.util.List;

public class UserOrderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Null until the first setData; until then getCount reports 0 and getItem returns null.
	 */
	private List<UserOrderModel> mModels;
	private Typeface mFont;

	public UserOrderAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFont = FontHelper.getInstance().getFont();
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public UserOrderModel getItem(int position) {
		// Position wraps by the list size, so with 5 orders position 7 yields the order at index
		// 2. An empty or absent list gives null.
		return mModels != null && mModels.size() > 0 ? mModels.get(position % mModels.size()) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle. Fonts are applied only here
		// because a recycled row keeps them.
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_order, null);

			holder = new ViewHolder();
			holder.orderType = (TextView)convertView.findViewById(R.id.tv_order_type);
			holder.price = (TextView)convertView.findViewById(R.id.tv_price);
			holder.price.setTypeface(mFont);
			holder.yuan = (TextView)convertView.findViewById(R.id.tv_yuan);
			holder.yuan.setTypeface(mFont);
			holder.title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.description = (TextView)convertView.findViewById(R.id.tv_description);
			holder.checkDetail = (TextView)convertView.findViewById(R.id.tv_check_detail);
			holder.applyRefund = (TextView)convertView.findViewById(R.id.tv_apply_refund);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// Listeners are replaced on each bind so that a recycled row acts on the order it now
		// shows, not the one it showed before.
		UserOrderModel model = getItem(position);
		if(model != null) {
			holder.price.setText(" " + model.getPrice());
			holder.title.setText(model.getOrder_title());
			holder.description.setText(getDescription(model.getParent_id(),model.getChild_id(),model.getTravel_time()));
			holder.checkDetail.setOnClickListener(new CheckDetailListener(model));
			// The type must be a decimal integer string; anything else makes Integer.valueOf throw
			// NumberFormatException. Types 2, 3 and 4 all offer buying again. Other numbers leave
			// the status label and the button untouched.
			switch (Integer.valueOf(model.getType())) {
			case 0://未付款
				holder.orderType.setText("未付款");
				holder.applyRefund.setText("确认付款");
				holder.applyRefund.setOnClickListener(new GotoPayListener(model));
				break;
			case 1://已付款
				holder.orderType.setText("已付款");
				holder.applyRefund.setText("申请退款");
				holder.applyRefund.setOnClickListener(new ApplyRefundListener(model));
				break;
			case 2://已退款
				holder.orderType.setText("已退款");
				holder.applyRefund.setText("再次购买");
				holder.applyRefund.setOnClickListener(new ShoppingAgainListener(model));
				break;
			case 3://已取消
				holder.orderType.setText("已取消");
				holder.applyRefund.setText("再次购买");
				holder.applyRefund.setOnClickListener(new ShoppingAgainListener(model));
				break;
			case 4://已完成
				holder.orderType.setText("已完成");
				holder.applyRefund.setText("再次购买");
				holder.applyRefund.setOnClickListener(new ShoppingAgainListener(model));
				break;
			default:
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * Counts the non-empty comma-separated ids on each side and joins the counts with the time.
	 * For example, parents "12,,34" split into "12", "" and "34", which counts 2 and gives "2x成人".
	 * Null or empty input keeps the count at 0.
	 */
	private String getDescription(String parentIds,String childIds,String time) {
		String parents = "0x成人";
		if(!StringUtil.isEmpty(parentIds)){
			String ps[] = parentIds.split(",");
			if(ps != null){
				int number = 0;
				for (int i = 0; i < ps.length; i++) {
					if(!StringUtil.isEmpty(ps[i])){
						number++;
					}
				}
				parents = number + "x成人";
			}
		}
		String children = "0x孩子";
		if(!StringUtil.isEmpty(childIds)){
			String cs[] = childIds.split(",");
			if(cs != null){
				int number = 0;
				for (int i = 0; i < cs.length; i++) {
					if(!StringUtil.isEmpty(cs[i])){
						number++;
					}
				}
				children = number + "x孩子";
			}
		}
		return parents + "    " + children + "    " + time;
	};

	private class ViewHolder{
		TextView orderType,price,yuan,title,description,checkDetail,applyRefund;
	}

	/**
	 * Clears the old list before replacing it, so a caller still holding that list sees it
	 * emptied; the same list instance passed again is kept.
	 */
	public void setData(List<UserOrderModel> models){
		if(mModels != null && mModels != models) {
			mModels.clear();
		}
		mModels = models;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list already held, which is the same list the caller gave setData, so that
	 * caller's list grows too. Only the first call adopts the argument, through setData.
	 */
	public void updateData(List<UserOrderModel> models){
		if(mModels == null) {
			setData(models);
		} else {
			mModels.addAll(models);
			notifyDataSetChanged();
		}
	}
	
	private class CheckDetailListener implements View.OnClickListener{
		private UserOrderModel mModel;

		public CheckDetailListener(UserOrderModel model){
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			// Opens the course screen for the order's course. mContext must be an Activity, since
			// the transition call after startActivity casts it.
			Intent intent = new Intent(mContext,CourseActivity.class); 
			// The course id must parse as an integer, or Integer.valueOf throws before the
			// activity starts.
			intent.putExtra("course_id", Integer.valueOf(mModel.getCourse_id()));
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	}
	
	private class ApplyRefundListener implements View.OnClickListener{
		private UserOrderModel mModel;

		public ApplyRefundListener(UserOrderModel model){
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			// The dialog asks for confirmation before dialing. Its confirm button dismisses the
			// dialog and starts an ACTION_CALL intent, which Android runs only when the app holds
			// the CALL_PHONE permission.
			final CustomDialog dialog = new CustomDialog(mContext, 5);
			dialog.setMessage("客服电话：0123456789\n确定拨打？");
			dialog.setButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:0123456789"));
					mContext.startActivity(intent);
				}
			});
			dialog.show();

		}
	}

	private class GotoPayListener implements View.OnClickListener{
		private UserOrderModel mModel;

		public GotoPayListener(UserOrderModel model){
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,CoursePayActivity.class); 
			// Passes the whole order to the payment screen rather than just its course id.
			intent.putExtra("model", mModel);
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	}
	
	private class ShoppingAgainListener implements View.OnClickListener{
		private UserOrderModel mModel;

		public ShoppingAgainListener(UserOrderModel model){
			mModel = model;
		}

		@Override
		public void onClick(View v) {
			// Reopens sign-up for the same course; this is the action for refunded, cancelled and
			// completed orders.
			Intent intent = new Intent(mContext,CourseSignUpActivity.class); 
			intent.putExtra("course_id", Integer.valueOf(mModel.getCourse_id()));
			mContext.startActivity(intent);
			((Activity)mContext).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}
	}
}
