/*
 * Builds a popup listing the user's children, one inflated avatar-and-name row per ChildModel, and
 * reports the tapped child through OnSwitchListener. The constructor builds nothing; setList
 * stores the list and calls init, which rebuilds the rows and popup on every call. show, hide and
 * doSwitch act only on the popup that init made, anchored at mView.
 */
package com.zenderia.kidsbang.controller.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.view.pop.AccountSwitchPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户帐号切换
 *
 */
public class AccountSwitchController extends BaseController {

    /**
     * Children shown as rows, in list order; replaced on each setList.
     */
    private List<ChildModel> mModels;

    private AccountSwitchPopupWindow mAccountSwitchPopupWindow;

    /**
     * Row views for the current popup, rebuilt from scratch in init.
     */
    private List<View> mChildren;

    private OnSwitchListener mOnSwitchListener = null;

    /**
     * Receives the child whose row was tapped.
     */
    public interface OnSwitchListener {
        void onSwitch(ChildModel model);
    }

    public AccountSwitchController(Context context, View view) {
        super(context, view);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.mOnSwitchListener = listener;
    }

    /**
     * May be called again whenever the children change; each call closes and rebuilds the popup.
     */
    public void setList(List<ChildModel> models) {
        this.mModels = models;
        init();
    }

    @Override
    protected void init() {
        // The popup is created only when there is at least one child, so with an empty or null
        // list show, hide and doSwitch do nothing. An earlier list's popup is closed and dropped.
        hide();
        mAccountSwitchPopupWindow = null;
        mChildren = new ArrayList<View>();
        if (mModels != null && mModels.size() > 0) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < mModels.size(); i++) {
                View root = inflater.inflate(R.layout.item_user_child, null);
                CircleImageView avatar = (CircleImageView) root
                        .findViewById(R.id.civ_child_avatar);
                TextView name = (TextView) root.findViewById(R.id.tv_child_name);
                // The final local gives each row's listener its own model, so tapping row i
                // reports mModels.get(i).
                final ChildModel model = mModels.get(i);
                avatar.loadImageFromURL(model.getAvatar());
                name.setText(model.getNickname());
                mChildren.add(root);
                root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap does nothing and the popup stays open.
                        if (mOnSwitchListener != null) {
                            mOnSwitchListener.onSwitch(model);
                            hide();
                        }
                    }
                });
            }

            mAccountSwitchPopupWindow = new AccountSwitchPopupWindow(mContext,
                    mChildren);

        }
    }

    /**
     * Toggles the popup: an open one is dismissed, a closed one is shown at mView.
     */
    public void doSwitch() {
        if (mAccountSwitchPopupWindow != null) {
            if (mAccountSwitchPopupWindow.isShowing()) {
                hide();
            } else {
                show();
            }
        }
    }

    public void show() {
        if (mAccountSwitchPopupWindow != null) {
            mAccountSwitchPopupWindow.show(mView);
        }
    }

    public void hide() {
        if (mAccountSwitchPopupWindow != null) {
            mAccountSwitchPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

}
