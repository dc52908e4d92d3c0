/*
 * Backs a list of parent or relative entry forms. Each row is a form where only avatar, name,
 * gender, city and relationship are visible. The row values live in the row's widgets, while the
 * UserCreateParentModel list only sets the row count. setData supplies the pick lists and, when an
 * existing member is edited, the member whose data fills row 0; it also adds one blank row. Each
 * getView call records its holder in mItemViews, and getData later builds models by reading those
 * holders' text, matching each holder to a row by the position stored in it. Avatar data reaches
 * mAvatars either from the member's loaded picture or through setAvatars.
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
import com.zenderia.kidsbang.model.user.UserCreateFamilyChoiceModel;
import com.zenderia.kidsbang.model.user.UserCreateParentModel;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.listener.MediaLoadListener;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.view.picker.PickerArea;
import com.zenderia.kidsbang.view.pop.GenderPopupWindow;
import com.zenderia.kidsbang.view.pop.SinglePickerPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 创建父母信息
 */
public class UserCreateParentAdapter extends BaseAdapter {

    /**
     * Log tag used by getItemModel when it reports each row it reads.
     */
    private final String TAG = "UserCreateParentAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Pick lists for the relationship and nationality pickers, also used by getItemModel to turn a
     * nationality name back into its id; null until setData is called.
     */
    private UserCreateFamilyChoiceModel mModel;
    /**
     * Only its size matters here, since it sets how many rows the list shows. The entries stay
     * blank, and row values are read back from the widgets instead.
     */
    private List<UserCreateParentModel> mModels;
    /**
     * Member being edited; when non-null, a newly made row 0 is filled from it and getParentId
     * returns its id.
     */
    private UserManageFamilyModel mManageFamilyModel;
    /**
     * Every holder handed out by getView, appended on each call, so the same holder can appear
     * more than once. getItemModel searches it by holder id.
     */
    private List<ViewHolder> mItemViews;
    /**
     * Encoded avatar data keyed by row position, filled from the loaded member picture or by
     * setAvatars and copied into each model by getItemModel.
     */
    private HashMap<Integer, String> mAvatars;
    private OnDeleteItemListener mOnDeleteItemListener;
    private OnAvatarUploadListener mOnAvatarUploadListener;

    /**
     * The context must be an Activity, because the gender, relationship and nationality pickers
     * cast it to one.
     */
    public UserCreateParentAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mModels = new ArrayList<>();
        this.mItemViews = new ArrayList<>();
        this.mAvatars = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mModels == null ? 0 : mModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing item object here; callers use getData to get the entered values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row bound again keeps what it shows, so only a newly made row 0 takes the member's data.
        boolean isNew = convertView == null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_create_parent, null);
            holder = new ViewHolder();
            holder.remove = (ImageView) convertView.findViewById(R.id.iv_remove);
            holder.remove.setVisibility(View.GONE);//去掉删除按钮
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.name = (EditText) convertView.findViewById(R.id.et_name);
            holder.gender = (TextView) convertView.findViewById(R.id.tv_gender);
            holder.city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.relationship = (TextView) convertView.findViewById(R.id.tv_relationship);
            holder.country = (TextView) convertView.findViewById(R.id.tv_country);
            holder.idCard = (EditText) convertView.findViewById(R.id.et_id_card);
            holder.passport = (EditText) convertView.findViewById(R.id.et_passport);
            holder.passportAvailable = (TextView) convertView.findViewById(R.id.tv_passport_available);
            holder.phone = (EditText) convertView.findViewById(R.id.et_phone);
            holder.email = (EditText) convertView.findViewById(R.id.et_email);
            holder.allergic = (EditText) convertView.findViewById(R.id.et_allergic);
            holder.foods = (EditText) convertView.findViewById(R.id.et_foods);
            holder.other = (EditText) convertView.findViewById(R.id.et_other);
            holder.vAvatar = convertView.findViewById(R.id.rl_avatar);
            holder.vName = convertView.findViewById(R.id.rl_name);
            holder.vGender = convertView.findViewById(R.id.rl_gender);
            holder.vCity = convertView.findViewById(R.id.rl_city);
            holder.vRelationship = convertView.findViewById(R.id.rl_relationship);
            holder.vCountry = convertView.findViewById(R.id.rl_country);
            // The hidden rows still get their click listeners and are still read by getItemModel,
            // so every model carries whatever text these widgets hold.
            holder.vCountry.setVisibility(View.GONE);//去掉国籍
            holder.vIdCard = convertView.findViewById(R.id.rl_id_card);
            holder.vIdCard.setVisibility(View.GONE);//去掉身份证号
            holder.vPassport = convertView.findViewById(R.id.rl_passport);
            holder.vPassport.setVisibility(View.GONE);//去掉护照号
            holder.vPassportAvailable = convertView.findViewById(R.id.rl_passport_available);
            holder.vPassportAvailable.setVisibility(View.GONE);//去掉护照有效期
            holder.vPhone = convertView.findViewById(R.id.rl_phone);
            holder.vPhone.setVisibility(View.GONE);//去掉联系电话
            holder.vEmail = convertView.findViewById(R.id.rl_email);
            holder.vEmail.setVisibility(View.GONE);//去掉邮件地址
            holder.vAllergic = convertView.findViewById(R.id.rl_allergic);
            holder.vAllergic.setVisibility(View.GONE);//去掉过敏
            holder.vFoods = convertView.findViewById(R.id.rl_foods);
            holder.vFoods.setVisibility(View.GONE);//去掉忌口
            holder.vOther = convertView.findViewById(R.id.rl_other);
            holder.vOther.setVisibility(View.GONE);//去掉其他
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records which row this holder now shows. A recycled holder is renumbered here, and
        // getItemModel relies on this id to find a row's widgets.
        holder.id = position;
        // Appended on every bind, including when the same holder is bound again. getData returns
        // null until this has run at least once.
        mItemViews.add(holder);

        //编辑已有亲友时填充第一项
        if (mManageFamilyModel != null && position == 0 && isNew) {
            holder.remove.setVisibility(View.GONE);
            // When the loader reports the picture, the path it gives is encoded with the extension
            // taken from that path. The result is stored as this row's avatar, so an unchanged
            // picture still reaches getData.
            holder.avatar.loadImageFromURL(
                    mManageFamilyModel.getAvatar(),
                    new MediaLoadListener() {
                        @Override
                        public void onLoad(String path, Bitmap bmp) {
                            setAvatars(position, Base64Utils.getUploadFileData(path,
                                    MimeTypeMap.getFileExtensionFromUrl(path)));
                        }
                    },
                    R.drawable.user);
            holder.name.setText(mManageFamilyModel.getNickname());
            holder.gender.setText(mManageFamilyModel.getGender());
            holder.city.setText(mManageFamilyModel.getArea());
            holder.relationship.setText(mManageFamilyModel.getRelationship());
        }
        //头像
        holder.vAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAvatarUploadListener != null) {
                    mOnAvatarUploadListener.onAvatarUpload(position, holder.avatar);
                }
            }
        });
        //性别
        holder.vGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen gender is kept only as this row's text, which getItemModel reads
                // back.
                new GenderPopupWindow((Activity) mContext).setOnGenderListener(new GenderPopupWindow.OnGenderListener() {
                    @Override
                    public void onGender(String name) {
                        holder.gender.setText(name);
                    }
                }).show();
            }
        });
        //所在城市
        holder.vCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked area string is stored as-is and sent as the city.
                new PickerArea(mContext).setOnPickerListener(new PickerArea.OnPickerListener() {
                    @Override
                    public void onPick(String area) {
                        holder.city.setText(area);
                    }
                }).show();
            }
        });
        //关系
        holder.vRelationship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets names only; with no pick lists set, it opens with an empty list.
                // Relationship is sent as the chosen name, with no id lookup.
                List<String> data = new ArrayList<>();
                if (mModel != null) {
                    List<ChoiceModel> relationships = mModel.getRelationship();
                    for (ChoiceModel model : relationships) {
                        data.add(model.getName());
                    }
                }
                new SinglePickerPopupWindow((Activity) mContext, data).setOnPickerListener(new SinglePickerPopupWindow.OnPickerListener() {
                    @Override
                    public void onPicker(String picker) {
                        holder.relationship.setText(picker);
                    }
                }).show();
            }
        });
        //国籍
        holder.vCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike relationship, nationality is kept as a name here and mapped back to its
                // id in getItemModel by exact name match.
                List<String> data = new ArrayList<>();
                if (mModel != null) {
                    List<ChoiceModel> models = mModel.getCountry();
                    for (ChoiceModel model : models) {
                        data.add(model.getName());
                    }
                }
                new SinglePickerPopupWindow((Activity) mContext, data).setOnPickerListener(new SinglePickerPopupWindow.OnPickerListener() {
                    @Override
                    public void onPicker(String picker) {
                        holder.country.setText(picker);
                    }
                }).show();
            }
        });
        //护照有效期
        holder.vPassportAvailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at today's date. The dialog's month is zero-based, so it is shifted by
                // one: monthOfYear 2 and dayOfMonth 9 give text ending in -3-9, with no zero
                // padding.
                new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                holder.passportAvailable.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        },
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                        .show();
            }
        });
        //删除
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteItem runs first, so the list redraws before the listener hears which
                // position was removed.
                deleteItem(position);
                if (mOnDeleteItemListener != null) {
                    mOnDeleteItemListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteItemListener {
        void onDelete(int position);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.mOnDeleteItemListener = onDeleteItemListener;
    }

    public interface OnAvatarUploadListener {
        void onAvatarUpload(int id, CircleImageView avatar);
    }

    public void setOnAvatarUploadListener(OnAvatarUploadListener onAvatarUploadListener) {
        this.mOnAvatarUploadListener = onAvatarUploadListener;
    }

    /**
     * 添加项
     */
    public void addParent() {
        // Each call adds one blank row; its values are entered through that row's widgets, not
        // this model.
        if (mModels != null) {
            mModels.add(new UserCreateParentModel());
            notifyDataSetChanged();
        }
    }

    /**
     * 删除项
     */
    public void deleteItem(int position) {
        // A position at or past the row count does nothing.
        if (mModels != null && position < mModels.size()) {
            mModels.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     *
     * @param model            可选项
     * @param manageFamilyModel 创建家庭信息
     */
    public void setData(UserCreateFamilyChoiceModel model, UserManageFamilyModel manageFamilyModel) {
        // Each call appends one blank row to any rows already present, so calling it twice gives
        // two rows.
        this.mModel = model;
        this.mManageFamilyModel = manageFamilyModel;
        this.mModels.add(new UserCreateParentModel());
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public List<UserCreateParentModel> getData() {
        List<UserCreateParentModel> models = null;
        // This returns null, not an empty list, until at least one row has been drawn. After that
        // it returns one model per named row, in row order.
        if (mItemViews != null && mItemViews.size() > 0) {
            models = new ArrayList<>();
            // Rows with a blank name are dropped, so the result can be shorter than getCount or
            // even empty. With three rows where only row 1 has a name, it holds one model whose id
            // is 1.
            for (int i = 0; i < getCount(); i++) {
                UserCreateParentModel model = getItemModel(i);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    /**
     * 获取每一项信息
     */
    private UserCreateParentModel getItemModel(int position) {
        UserCreateParentModel model = null;
        // A position that is not below the number of recorded holders gives null.
        if (mItemViews != null && position < mItemViews.size()) {
            ViewHolder holder = null;
            // This takes the first holder whose id equals the position and whose name field is
            // non-blank. A row with a blank name has no matching holder and is left out.
            for (int i = 0; i < mItemViews.size(); i++) {
                ViewHolder temp = mItemViews.get(i);
                if (temp != null
                        && temp.id == position
                        && !StringUtil.isEmpty(temp.name.getText().toString().trim())) {
                    holder = temp;
                    break;
                }
            }
            if (holder == null) {
                return null;
            }
            // The id is the row position, not a stored member id; getParentId supplies the edited
            // member's id separately.
            model = new UserCreateParentModel();
            model.setId(holder.id);
            // Null when no avatar was stored for this position.
            model.setAvatar(mAvatars.get(position));
            model.setName(holder.name.getText().toString().trim());
            model.setGender(holder.gender.getText().toString().trim());
            model.setCity(holder.city.getText().toString().trim());
            model.setRelationship(holder.relationship.getText().toString().trim());
            String countryName = holder.country.getText().toString().trim();
            // Stays empty when no nationality text is set or when the name matches no entry in the
            // nationality list.
            String countryId = "";
            if (!StringUtil.isEmpty(countryName)) {
                List<ChoiceModel> models = mModel.getCountry();
                for (ChoiceModel itemModel : models) {
                    if (countryName.equals(itemModel.getName())) {
                        countryId = itemModel.getId();
                        break;
                    }
                }
            }
            model.setCountryId(countryId);
            model.setCountry(countryName);
            model.setIdCard(holder.idCard.getText().toString().trim());
            model.setPassport(holder.passport.getText().toString().trim());
            model.setPassportAvailable(holder.passportAvailable.getText().toString().trim());
            model.setPhone(holder.phone.getText().toString().trim());
            model.setEmail(holder.email.getText().toString().trim());
            model.setAllergic(holder.allergic.getText().toString().trim());
            model.setFoods(holder.foods.getText().toString().trim());
            model.setOther(holder.other.getText().toString().trim());
            // Logs each row read at error level.
            Log.e(TAG, " position=" + position + "  id=" + holder.id + "  name=" + holder.name.getText().toString().trim());
        }
        return model;
    }

    /**
     * 获取id
     */
    public String getParentId() {
        // Empty string when no member was passed to setData.
        return mManageFamilyModel != null ? mManageFamilyModel.getId() : "";
    }

    /**
     * A later call for the same position replaces the earlier data, including data encoded from
     * the loaded member picture.
     */
    public void setAvatars(int position, String avatar) {
        if (mAvatars != null) {
            mAvatars.put(position, avatar);
        }
    }

    /**
     * Widgets of one row. id is the row position last bound, and the fields starting with v are
     * the containers around each field.
     */
    private class ViewHolder {
        int id;
        ImageView remove;
        CircleImageView avatar;
        EditText name;
        TextView gender;
        TextView city;
        TextView relationship;
        TextView country;
        EditText idCard;
        EditText passport;
        TextView passportAvailable;
        EditText phone;
        EditText email;
        EditText allergic;
        EditText foods;
        EditText other;
        View vAvatar;
        View vName;
        View vGender;
        View vCity;
        View vRelationship;
        View vCountry;
        View vIdCard;
        View vPassport;
        View vPassportAvailable;
        View vPhone;
        View vEmail;
        View vAllergic;
        View vFoods;
        View vOther;
    }
}
