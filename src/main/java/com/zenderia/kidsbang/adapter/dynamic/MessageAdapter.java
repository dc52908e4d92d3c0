/*
 * Fills a list with message rows from the list given to setList, and hides the institution block
 * (avatar and name) only for TYPE_SYSTEM. The type is fixed at construction and controls three
 * things: which rows show the institution block, how wide the message area is, and where a tap
 * leads. Each row view is inflated once and then reused through a ViewHolder stored as its tag, so
 * getView only rebinds text, visibility and click handling for the current position.
 */
package com.zenderia.kidsbang.adapter.dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseInstitutionActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.controller.dynamic.NoticeController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.dynamic.MessageModel;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.utils.DeviceUtils;
import com.zenderia.kidsbang.view.SlidingMenu;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater;
	/**
	 * Only a default; the constructor always overwrites it with the passed type.
	 */
	private NoticeController.Type mType = NoticeController.Type.TYPE_SYSTEM;
	/**
	 * Null until setList is called; getCount then reports 0, so no row is bound.
	 */
	private List<MessageModel> mModels;

	public MessageAdapter(Context context, NoticeController.Type type) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mType = type;
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows read the list directly in getView, so this returns null for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout params from the XML are not applied.
			convertView = mInflater.inflate(R.layout.item_dynamic_message, null);
			holder = new ViewHolder();
			holder.menu = (SlidingMenu) convertView.findViewById(R.id.sm_menu);
			holder.vContent = convertView.findViewById(R.id.ll_content);
			holder.institution = convertView.findViewById(R.id.institution_ll);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.message = convertView.findViewById(R.id.ll_message);
			// The width is fixed once per inflated row: full screen width for system messages, and
			// 100dp narrower otherwise to leave room for the institution block. For example, if
			// dp2px(100.0F) gives 300 on a 1080px-wide screen, the width is 780px.
			int width = DeviceUtils.getScreenWidth();
			if (mType != NoticeController.Type.TYPE_SYSTEM) {
				width = DeviceUtils.getScreenWidth() - DeviceUtils.dp2px(100.0F);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			holder.message.setLayoutParams(lp);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.vDelete = convertView.findViewById(R.id.rl_delete);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.delete.setTypeface(FontHelper.getInstance().getFont());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A reused row may have shown another position, so both visibility branches and the
		// listeners are set again on every bind; the final model is what the click handler
		// captures.
		final MessageModel model = mModels.get(position);
		if (model != null) {
			if (mType == NoticeController.Type.TYPE_SYSTEM) {
				holder.institution.setVisibility(View.GONE);
			} else {
				holder.institution.setVisibility(View.VISIBLE);
				holder.avatar.loadImageFromURL(model.getLogo());
				holder.name.setText(model.getName());
			}
			holder.time.setText(model.getCreate_time());
			holder.content.setText(model.getMsg());
			holder.vContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a system message whose msg_type is "1" opens the order screen. Any
					// other message that has an institution opens that institution, passed as the
					// "model" extra. A message with neither does nothing on tap.
					if ((mType == NoticeController.Type.TYPE_SYSTEM && "1"
						.equals(model.getMsg_type()))) {
						mContext.startActivity(new Intent(mContext, UserOrderActivity.class));
					} else if (model.getInstitution() != null) {
						Intent intent = new Intent(mContext, CourseInstitutionActivity.class);
						intent.putExtra("model", model.getInstitution());
						mContext.startActivity(intent);
					}
				}
			});
			// The delete area is hidden again on every bind, including on reused rows.
			holder.vDelete.setVisibility(View.GONE);
			holder.vDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	public void setList(List<MessageModel> models) {
		mModels = models;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		SlidingMenu menu;
		View vContent;
		CircleImageView avatar;
		TextView name;
		View message;
		TextView time;
		TextView content;
		View vDelete;
		TextView delete;
		View institution;
	}

}
