/*
 * Shows the user agreement as a fixed page. The layout holds all the content, and the header sets
 * the title and a back button that ends the activity.
 */
package com.zenderia.kidsbang.activity.user;

import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;

/**
 * 功能描述：用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    private final String TAG = UserAgreementActivity.class.getSimpleName();
    private CommonHeaderController mCommonHeaderController = null;

    @Override
    protected String getTag() {

        return TAG;
    }

    @Override
    public void setLayout() {

        setContentView(R.layout.activity_user_agreement);
    }

    @Override
    public void setNavigationBar() {

        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.setTitle("用户协议");
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No views are looked up or wired here. The header's back button, set up in setNavigationBar,
     * is the only control this screen handles.
     */
    @Override
    public void initViews() {


    }
}
