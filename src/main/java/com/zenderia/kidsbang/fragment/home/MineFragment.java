/*
 * Shows the signed-in user's own page: a header titled in setNavigationBar, plus either a
 * not-logged-in prompt or a children panel drawn by MineController. initViews builds both panels
 * with the prompt visible. Every onResume re-checks LoginHelper to choose the header's right
 * button and which panel shows. When logged in, parseData reads the user's children from the local
 * ChildDBManager and hands them to MineController. A broadcast receiver, registered in onResume
 * and unregistered in onPause, repeats that reload on the "receiver_update_child" action, and
 * activity results pass straight through to MineController.
 */
package com.zenderia.kidsbang.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.activity.user.UserSettingActivity;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.user.MineController;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;

import java.util.List;

public class MineFragment extends BaseFragment {
    private final String TAG = "MineFragment";

    /**
     * Draws the children list into mViewContent; built once in initViews and then fed by parseData
     * and onActivityResult.
     */
    private MineController mMineController;
    /**
     * Set in setNavigationBar; onResume calls methods on it without a null check, so it must be
     * set before the first resume.
     */
    private CommonHeaderController mCommonHeaderController = null;
    /**
     * Children last read by loadData; each reload replaces the whole list instead of editing it in
     * place.
     */
    private List<ChildModel> mChildModels;
    /**
     * Not-logged-in prompt; onResume keeps exactly one of this and mViewContent visible.
     */
    private View mViewConfirm;
    private View mViewContent;

    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    protected void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(getActivity(), mView);
        mCommonHeaderController.setTitle("我的");
    }

    @Override
    protected void initViews() {
        mViewConfirm = findViewById(R.id.inc_confirm);
        mViewContent = findViewById(R.id.inc_content);

        // mConfirmController comes from BaseFragment; here it is a plain message with no spinner,
        // shown at once so the prompt covers the page until onResume learns the login state.
        mConfirmController = new ConfirmController(getActivity(), mViewConfirm);
        mConfirmController.setMessage("您暂未登录，请登录后查看");
        mConfirmController.setProgressBar(false);
        mConfirmController.show();

        mMineController = new MineController(getActivity(), this, mViewContent);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");
        // Registered here and removed in onPause, so reloads by broadcast happen only while the
        // fragment is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("receiver_update_child");
        getActivity().registerReceiver(mUpdateChildReceiver, intentFilter);

        // Checked on each resume, so returning from the login or settings screen swaps the button
        // and panel without recreating the fragment.
        if(LoginHelper.getInstance().isLogin()) {
            mCommonHeaderController.initRightButtonWithIcon(
                    R.drawable.selector_btn_setting_bg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), UserSettingActivity.class));
                }
            });
            mViewConfirm.setVisibility(View.GONE);
            mViewContent.setVisibility(View.VISIBLE);
            // Reloads from the database on every resume, so changes made on other screens appear
            // on return.
            parseData();
        } else {
            mCommonHeaderController.initRightButtonWithName("登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
            });
            mViewContent.setVisibility(View.GONE);
            mViewConfirm.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Concatenation turns the numeric id into the string key the query takes, e.g. id 42
        // becomes "42".
        String userId = "" + LoginHelper.getInstance().getUserInfo().getId();
        mChildModels = new ChildDBManager().getChildredList(userId);
    }

    private void parseData() {
        loadData();
        // Hands over the full list, so MineController gets a complete replacement rather than only
        // the changes.
        mMineController.setData(mChildModels);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "fragment.startActivityForResult");
        // Every result, whatever its request code, is forwarded unchanged to MineController.
        mMineController.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver mUpdateChildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The null check covers intents that carry no action.
            if (action != null && action.equals("receiver_update_child")) {
                parseData();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls must stay balanced.
        getActivity().unregisterReceiver(mUpdateChildReceiver);
    }
}
