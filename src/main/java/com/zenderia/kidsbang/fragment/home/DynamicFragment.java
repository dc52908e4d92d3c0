/*
 * Shows the messages tab: a two-tab indicator that switches the container fl_message_fragment
 * between a system message list and an institution message list. initViews builds both child
 * fragments once with one argument bundle, then picks the starting tab from the "message_type"
 * argument. A confirm overlay asks the user to log in and is shown on each resume while no user is
 * logged in.
 */
package com.zenderia.kidsbang.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.TabIndicatorController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.fragment.BaseFragment;
import com.zenderia.kidsbang.fragment.dynamic.InstitutionMessageFragment;
import com.zenderia.kidsbang.fragment.dynamic.SystemMessageFragment;
import com.zenderia.kidsbang.helper.LoginHelper;

import java.util.Arrays;

public class DynamicFragment extends BaseFragment
{

    private final String TAG = "DynamicFragment";
    private CommonHeaderController mCommonHeaderController = null;
    private TabIndicatorController mTabIndicatorController;
    /**
     * The index matches the tab labels given to setData: 0 is system messages, 1 is institution
     * messages.
     */
    private Fragment[] mFragments;  //消息片段
    private ConfirmController mConfirmController;//确定控制器

    public DynamicFragment()
    {

    }

    @Override
    protected View setLayout(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    @Override
    protected void setNavigationBar()
    {
        mCommonHeaderController = new CommonHeaderController(getActivity(), mView);
        mCommonHeaderController.setTitle("动态");
    }

    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void initViews()
    {
        mConfirmController = new ConfirmController(mContext, findViewById(R.id.confirm_parent_view));
        mConfirmController.setProgressBar(false);
        mTabIndicatorController = new TabIndicatorController(mContext,findViewById(R.id.ll_tab_indicator));
        mTabIndicatorController.setData (Arrays.asList("系统消息","机构消息"));
        mTabIndicatorController.setOnTabChangeListener(new TabIndicatorController.OnTabChangeListener()
        {
            @Override
            public void onTabChange(int position)
            {
                // Puts the fragment at the tab's index into the container, so mFragments must keep
                // the same order as the tab labels.
                getFragmentManager().beginTransaction().
                        replace(R.id.fl_message_fragment,mFragments[position]).commit();
            }
        });
        SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
        InstitutionMessageFragment institutionMessageFragment = new InstitutionMessageFragment();
        Bundle bundle = new Bundle();
        // The user id is read when the views are built. Both child fragments get the same Bundle
        // instance.
        bundle.putInt("user_id", LoginHelper.getInstance().getUserInfo().getId());
        bundle.putInt("institution_id",1);
        systemMessageFragment.setArguments(bundle);
        institutionMessageFragment.setArguments(bundle);
        mFragments = new Fragment[]{systemMessageFragment, institutionMessageFragment};
        // Without arguments the system tab opens. With arguments but a message_type matching
        // neither constant, no tab is set and no fragment is added.
        if (getArguments() !=null)
        {
            String type = getArguments().getString("message_type");
            if(MESSAGE_INSTITUTION.equals(type))
            {
                mTabIndicatorController.setCurrentTab(1);
                getFragmentManager().beginTransaction().
                replace(R.id.fl_message_fragment,institutionMessageFragment).commit();
            }else if (MESSAGE_SYSTEM.equals(type))
            {
                mTabIndicatorController.setCurrentTab(0);
                getFragmentManager().beginTransaction().
                        replace(R.id.fl_message_fragment,systemMessageFragment).commit();
            }

        }else
        {
            mTabIndicatorController.setCurrentTab(0);
            getFragmentManager().beginTransaction().
                    replace(R.id.fl_message_fragment,systemMessageFragment).commit();
        }

    }

    /**
     * Values accepted in the "message_type" argument that initViews compares against.
     */
    public final static String MESSAGE_INSTITUTION = "msg_institution";
    public final static String MESSAGE_SYSTEM = "msg_system";
    @Override
    protected String getFragmentTag()
    {
        return TAG;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, so the overlay follows the login state after returning from
        // another screen.
        if (LoginHelper.getInstance().isLogin()) {
            mConfirmController.hide();
        } else {
            mConfirmController.setMessage("您暂未登录，请登录后查看");
            mConfirmController.show();
        }
    }
}
