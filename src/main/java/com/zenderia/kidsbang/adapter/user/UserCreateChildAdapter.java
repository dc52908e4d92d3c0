/*
 * Shows an editable form with one row per child entry, where the text in each row's views is the
 * real data: getItem and getData read the rows back into new UserCreateChildModel objects. setData
 * stores the grade choices and an optional existing member, then adds the first entry; addChild
 * and deleteItem add and remove entries. Each bound ViewHolder is recorded with its position as
 * id, and avatar upload data is stored by position through setAvatars. Gender, birthday and grade
 * are chosen in popups that write straight into the row's text views.
 */
package com.zenderia.kidsbang.adapter.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.model.search.ChoiceModel;
import com.zenderia.kidsbang.model.user.UserCreateChildModel;
import com.zenderia.kidsbang.model.user.UserCreateFamilyChoiceModel;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.listener.MediaLoadListener;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.view.pop.GenderPopupWindow;
import com.zenderia.kidsbang.view.pop.SinglePickerPopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 用户创建孩子列表
 * 
 */
public class UserCreateChildAdapter extends BaseAdapter {

	private final String TAG = "UserCreateChildAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Every bind appends its holder, so the same holder can appear more than once. Lookups match
	 * on id and take the first match whose name is not blank.
	 */
	private List<ViewHolder> mItemViews;
	/**
	 * Supplies the grade names for the school picker; when null, the picker opens with an empty
	 * list.
	 */
	private UserCreateFamilyChoiceModel mModel;
	/**
	 * Existing member used to prefill row 0 and to answer getChildId; null when a new child is
	 * being created.
	 */
	private UserManageFamilyModel mManageFamilyModel;
	/**
	 * The entries here are blank models, so only the list's size matters: it sets the row count.
	 */
	private List<UserCreateChildModel> mModels;
	private OnAvatarUploadListener mOnAvatarUploadListener;
	private OnDeleteItemListener mOnDeleteItemListener;
	/**
	 * Keys are the row position at the moment the avatar data was stored.
	 */
	private HashMap<Integer, String> mAvatars;

	/**
	 * 上传头像的监听器
	 * 
	 */
	public interface OnAvatarUploadListener {

		/**
		 * 上传头像
		 * 
		 * @param position 当前索引
		 * @param civAvatar 需要更新头像的控件
		 */
		void onAvatarUpload(int position, CircleImageView civAvatar);
	}

	/**
	 * 删除子元素的监听器
	 * 
	 */
	public interface OnDeleteItemListener {

		/**
		 * 删除子元素
		 * 
		 * @param position 当前索引位置
		 */
		void onDelete(int position);
	}

	public UserCreateChildAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Everything starts empty, so getCount is 0 until setData or addChild adds an entry.
		mModels = new ArrayList<UserCreateChildModel>();
		mItemViews = new ArrayList<ViewHolder>();
		mAvatars = new HashMap<>();
	}

	@Override
	public int getCount() {
		return mModels == null ? 0 : mModels.size();
	}

	@Override
	public UserCreateChildModel getItem(int position) {
		return getItemModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row bound again keeps what it shows, so only a newly made row 0 takes the member's data.
		boolean isNew = convertView == null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_user_create_child, null);
			holder = new ViewHolder();
			holder.id = position;
			holder.remove = (ImageView) convertView.findViewById(R.id.iv_remove);
			// The remove control starts hidden on every inflated row.
			holder.remove.setVisibility(View.GONE);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
			holder.name = (EditText) convertView.findViewById(R.id.et_name);
			holder.gender = (TextView) convertView.findViewById(R.id.tv_gender);
			holder.birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
			holder.school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.schoolName = (EditText) convertView.findViewById(R.id.et_school_name);
			holder.nickName = (EditText) convertView.findViewById(R.id.et_nick_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The id follows the position the row is bound to now, so a reused row answers for its new
		// position in getItemModel.
		holder.id = position;
		mItemViews.add(holder);

		// Row 0 is filled from the existing member, when one is set, as its view is made, and its
		// downloaded avatar is stored as the upload data for that row; edits and a picked avatar stay.
		if (mManageFamilyModel != null && position == 0 && isNew) {
			holder.remove.setVisibility(View.GONE);
			holder.avatar.loadImageFromURL(mManageFamilyModel.getAvatar(), new MediaLoadListener() {
				@Override
				public void onLoad(String path, Bitmap bitmap) {
					// The downloaded file's path and extension are turned into upload data and
					// stored under position 0, the same slot a picked avatar would use.
					setAvatars(position, Base64Utils.getUploadFileData(path,
						MimeTypeMap.getFileExtensionFromUrl(path)));
				}
			}, R.drawable.user);
			holder.name.setText(mManageFamilyModel.getRealname());
			holder.gender.setText(mManageFamilyModel.getGender());
			holder.birthday.setText(mManageFamilyModel.getBirthday());
			holder.school.setText(mManageFamilyModel.getGrade());
			holder.schoolName.setText(mManageFamilyModel.getSchool());
			holder.nickName.setText(mManageFamilyModel.getNickname());
		}
		// The listeners are set again on every bind so each one acts on this row's current
		// position and holder.
		final ViewHolder clickHolder = holder;
		convertView.findViewById(R.id.rl_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnAvatarUploadListener != null) {
					// The listener gets the position and the image view to update. Upload data for
					// the row is stored through setAvatars, and getItemModel reads it back by
					// position.
					mOnAvatarUploadListener.onAvatarUpload(position, clickHolder.avatar);
				}
			}
		});
		convertView.findViewById(R.id.rl_gender).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final GenderPopupWindow genderPopupWindow = new GenderPopupWindow((Activity) mContext);
				genderPopupWindow.setOnGenderListener(new GenderPopupWindow.OnGenderListener() {
					@Override
					public void onGender(String gender) {
						clickHolder.gender.setText(gender);
					}
				});
				genderPopupWindow.show();
			}
		});
		convertView.findViewById(R.id.rl_birthday).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on today's date. The picker's month is zero-based, hence the
				// +1, and nothing is zero-padded: year Y, month 0 and day 5 give "Y-1-5".
				DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						clickHolder.birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
					}
				}, Calendar.getInstance().get(Calendar.YEAR), Calendar
					.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		convertView.findViewById(R.id.rl_school).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> data = new ArrayList<String>();
				// When no grade choices were set, the picker is shown with an empty list.
				if (mModel != null) {
					List<ChoiceModel> grade = mModel.getGrade();
					for (ChoiceModel model : grade) {
						data.add(model.getName());
					}
				}
				SinglePickerPopupWindow singlePicker = new SinglePickerPopupWindow((Activity) mContext, data);
				singlePicker.setOnPickerListener(new SinglePickerPopupWindow.OnPickerListener() {
					@Override
					public void onPicker(String text) {
						clickHolder.school.setText(text);
					}
				});
				singlePicker.show();
			}
		});
		holder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is removed before the listener is told, so the listener already sees
				// the shorter list.
				deleteItem(position);
				if (mOnDeleteItemListener != null) {
					mOnDeleteItemListener.onDelete(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 设置删除子元素的监听器
	 * 
	 * @param onDeleteItemListener
	 */
	public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
		mOnDeleteItemListener = onDeleteItemListener;
	}

	/**
	 * 设置上传头像的监听器
	 * 
	 * @param onAvatarUploadListener
	 */
	public void setOnAvatarUploadListener(OnAvatarUploadListener onAvatarUploadListener) {
		mOnAvatarUploadListener = onAvatarUploadListener;
	}

	/**
	 * 添加一个孩子
	 */
	public void addChild() {
		if (mModels != null) {
			mModels.add(new UserCreateChildModel());
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除一个孩子
	 *
	 * @param position 需要删除的孩子索引位置
	 */
	public void deleteItem(int position) {
		// A position at or past the end leaves the list unchanged.
		if (mModels != null && position < mModels.size()) {
			mModels.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置默认数据
	 * 
	 * @param model 初始化数据model
	 * @param manageFamilyModel 已有的用户信息model
	 */
	public void setData(UserCreateFamilyChoiceModel model, UserManageFamilyModel manageFamilyModel) {
		mModel = model;
		mManageFamilyModel = manageFamilyModel;
		// Each call adds another blank entry, so calling it twice gives two rows.
		mModels.add(new UserCreateChildModel());
		notifyDataSetChanged();
	}

	/**
	 * 获取孩子的model
	 * 
	 * @param position 索引位置
	 * @return 返回一个孩子的model
	 */
	private UserCreateChildModel getItemModel(int position) {
		UserCreateChildModel model = null;
		// Returns null until at least position + 1 binds have been recorded. After that, it
		// searches every recorded holder for one bound to this position whose trimmed name is not
		// empty.
		if (mItemViews != null && position < mItemViews.size()) {
			ViewHolder holder = null;
			for (int i = 0; i < mItemViews.size(); i++) {
				ViewHolder v = mItemViews.get(i);
				if (v != null && v.id == position) {
					// A row with a blank name counts as unfilled, so it yields null and getData
					// leaves it out.
					if (!StringUtil.isEmpty(v.name.getText().toString().trim())) {
						holder = v;
						break;
					}
				}
			}
			if (holder == null) {
				return null;
			}
			model = new UserCreateChildModel();
			// The id is the row position, not the existing member's id, which comes from
			// getChildId.
			model.setId(holder.id);
			// Null when no avatar data was stored for this position.
			model.setAvatar(mAvatars.get(position));
			model.setName(holder.name.getText().toString().trim());
			model.setGender(holder.gender.getText().toString().trim());
			model.setBirthday(holder.birthday.getText().toString().trim());
			model.setSchool(holder.school.getText().toString().trim());
			model.setSchoolName(holder.schoolName.getText().toString().trim());
			model.setNickName(holder.nickName.getText().toString().trim());
			Log.e(TAG, " position=" + position + "  id=" + holder.id + "  name=" + holder.name.getText()
				.toString().trim());
		}
		return model;
	}

	/**
	 * 获取所有数据
	 * 
	 * @return 返回List集合
	 */
	public List<UserCreateChildModel> getData() {
		List<UserCreateChildModel> models = null;
		// Returns null, not an empty list, when no row has been bound yet. Otherwise it holds one
		// model per position whose row has a name: three rows with a blank middle name give two
		// models.
		if (mItemViews != null && mItemViews.size() > 0) {
			models = new ArrayList<UserCreateChildModel>();
			for (int i = 0; i < getCount(); i++) {
				UserCreateChildModel model = getItemModel(i);
				if (model != null) {
					models.add(model);
				}
			}
		}
		return models;
	}

	/**
	 * 保存孩子的头像数据
	 *
	 * @param position 当前索引位置
	 * @param base64Avatar 头像的base数据
	 */
	public void setAvatars(int position, String base64Avatar) {
		if (mAvatars != null) {
			mAvatars.put(position, base64Avatar);
		}
	}

	/**
	 * 获取已有孩子的id
	 * 
	 * @return id
	 */
	public String getChildId() {
		// Empty string when no existing member was set.
		return mManageFamilyModel != null ? mManageFamilyModel.getId() : "";
	}

	/**
	 * 缓存集合
	 * 
	 */
	private class ViewHolder implements Serializable {
		/**
		 * The position this holder was last bound to; getItemModel matches on it.
		 */
		int id;
		ImageView remove;
		CircleImageView avatar;
		EditText nickName;
		EditText name;
		EditText schoolName;
		TextView gender;
		TextView birthday;
		TextView school;
	}

}
