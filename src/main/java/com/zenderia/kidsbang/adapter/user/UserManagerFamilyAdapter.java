/*
 * Lists the user's family members as swipeable rows. Each row shows an avatar and a one-line
 * summary, opens the child or relative edit screen on tap, and offers delete from a sliding menu.
 * Before setData, the list shows one placeholder row with the avatar, arrow and divider hidden.
 * Delete asks for confirmation, starts a child or relative delete task chosen by the member's type
 * with the logged-in user's id, and shows the server's message in a second dialog. Confirming that
 * dialog after a successful delete passes the member's id to OnDeleteItemListener; the list itself
 * is not changed here.
 */
package com.zenderia.kidsbang.adapter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserCreateParentActivity;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserDeleteChildTask;
import com.zenderia.kidsbang.tasks.user.UserDeleteParentTask;
import com.zenderia.kidsbang.view.SlidingMenu;

import java.util.List;

/**
 * 管理家庭成员
 */
public class UserManagerFamilyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Null until setData is called; while null, the list shows a single placeholder row.
     */
    private List<UserManageFamilyModel> mModels;
    private OnDeleteItemListener mOnDeleteItemListener;

    /**
     * The context must be an Activity, because tapping a row casts it to one for the transition
     * animation.
     */
    public UserManagerFamilyAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One row when no data is set, so the placeholder appears. An empty list passed to setData
        // gives zero rows.
        return mModels == null ? 1 : mModels.size();
    }

    @Override
    public UserManageFamilyModel getItem(int i) {
        // Since getCount equals the list size, the modulo leaves every valid position unchanged.
        return mModels.get(i % mModels.size());
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_manage_family, null);
            holder = new ViewHolder();
            holder.menu = (SlidingMenu) convertView.findViewById(R.id.sm_menu);
            holder.vContent = convertView.findViewById(R.id.ll_content);
            holder.vAvatar = convertView.findViewById(R.id.rl_avatar);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.vArrow = convertView.findViewById(R.id.iv_arrow);
            holder.vDelete = convertView.findViewById(R.id.rl_delete);
            holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.delete.setTypeface(FontHelper.getInstance().getFont());
            holder.vLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //无数据
        if (mModels == null && getCount() == 1) {
            holder.vAvatar.setVisibility(View.GONE);
            holder.vArrow.setVisibility(View.GONE);
            holder.vLine.setVisibility(View.GONE);
        }
        //有数据
        else if (mModels != null) {
            // A member row shows these, also where the recycled placeholder row had them hidden.
            holder.vAvatar.setVisibility(View.VISIBLE);
            holder.vArrow.setVisibility(View.VISIBLE);
            holder.vLine.setVisibility(View.VISIBLE);
            final UserManageFamilyModel model = getItem(position);
            if (model != null) {
                holder.avatar.loadImageFromURL(model.getAvatar(), R.drawable.user);
                // Fields are joined in this fixed order with single spaces. trim removes spaces
                // only at the ends, not between fields.
                String content = model.getNickname() + " " + model.getRealname() + " "
                        + model.getGender() + " " + model.getBirthday() + " "
                        + model.getGrade() + " " + model.getSchool() + " "
                        + model.getArea() + " " + model.getRelationship();
                holder.content.setText(content.trim());
                holder.vContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 0 opens the child form and type 1 the relative form. The member
                        // goes along as the "model" extra.
                        Intent intent = null;
                        if (model.getType() == 0) {
                            intent = new Intent(mContext, UserCreateChildActivity.class);
                        } else if (model.getType() == 1) {
                            intent = new Intent(mContext, UserCreateParentActivity.class);
                        }
                        intent.putExtra("model", model);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.slide_right_in, R.anim.slide_left_out);
                    }
                });
                // Copied to a final local so the click handler can close this row's menu.
                final SlidingMenu menu = holder.menu;
                holder.vDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the confirm button sends a delete request; cancel just closes the
                        // dialog.
                        final CustomDialog dialog = new CustomDialog(mContext, 5);
                        dialog.setMessage("确定要删除 " + model.getNickname() + " 吗？");
                        dialog.setButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //删除孩子
                                if (model.getType() == 0) {
                                    // Sends the member id and the logged-in user's id as a string.
                                    // The result goes to deleteDeal with the row position captured
                                    // when this row was bound.
                                    UserDeleteChildTask task = new UserDeleteChildTask(
                                            mContext, model.getId(), "" + LoginHelper.getInstance().getUserInfo().getId(),
                                            new HttpSuccessListener() {
                                                @Override
                                                public void finish(HttpTaskResult result) {
                                                    deleteDeal(result.getStatus(), result.getMessage(), position);
                                                }
                                            });
                                    task.setCustomDialog();
                                    task.start();
                                }
                                //删除亲友
                                else if (model.getType() == 1) {
                                    UserDeleteParentTask task = new UserDeleteParentTask(
                                            mContext, model.getId(), "" + LoginHelper.getInstance().getUserInfo().getId(),
                                            new HttpSuccessListener() {
                                                @Override
                                                public void finish(HttpTaskResult result) {
                                                    deleteDeal(result.getStatus(),result.getMessage(), position);
                                                }
                                            });
                                    task.setCustomDialog();
                                    task.start();
                                }
                                // The confirmation closes right after the task starts, without
                                // waiting for its result.
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The sliding menu is closed once the dialog is shown.
                        if (menu != null) {
                            menu.closeMenu();
                        }
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Clearing the old list also empties the caller's list if the same object is passed in again,
     * so pass a new list each time. Passing null brings back the placeholder row.
     */
    public void setData(List<UserManageFamilyModel> models) {
        if (mModels != null) {
            mModels.clear();
            mModels = null;
        }
        this.mModels = models;
        notifyDataSetChanged();
    }

    public interface OnDeleteItemListener {
        /**
         * Receives the id of a member whose delete the server reported as successful.
         */
        void OnDeleteItem(String id);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.mOnDeleteItemListener = onDeleteItemListener;
    }

    //管理家庭
    private class ViewHolder {
        /**
         * Views of one member row; menu is the sliding container that is closed after delete is
         * tapped.
         */
        SlidingMenu menu;
        View vContent;
        View vAvatar;
        CircleImageView avatar;
        TextView content;
        View vArrow;
        View vDelete;
        TextView delete;
        //分割线
        View vLine;
    }

    /**
     * 删除后处理
     */
    private void deleteDeal(final boolean status,String message,final int position){
        final CustomDialog dialog = new CustomDialog(mContext, 2);
        dialog.setMessage(message);
        dialog.setButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status && mOnDeleteItemListener != null) {
                    mOnDeleteItemListener.OnDeleteItem(mModels.get(position).getId());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
