/*
 * Shows a static about screen with a back header and one row that opens the user agreement. The
 * layout supplies all the content; the only code paths are the back button and the row click, and
 * both end this activity.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;

/**
 * <p>Description: 关于开窍界面 </p>
 */
public class UserAboutUsActivity extends BaseActivity {
    private final String TAG = UserAboutUsActivity.class.getSimpleName();
    private CommonHeaderController mCommonHeaderController;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_about_us);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonHeaderController.setTitle("关于开窍");
    }

    @Override
    public void initViews() {
        findViewById(R.id.ll_goto_reader).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The about screen finishes before the agreement starts, so it leaves the back stack.
            // Backing out of the agreement returns to whatever opened the about screen, not to
            // this one.
            case R.id.ll_goto_reader:
                //用户协议
                finish();
                startActivity(new Intent(mContext, UserAgreementActivity.class));
                break;
        }
    }
}
