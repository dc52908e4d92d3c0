/*
 * Home screen with four tabs (home, course, dynamic, mine) hosted in a caching fragment tab host.
 * onCreate sets the layout, hides the navigation bar, applies the system bar and notifies the push
 * agent, then binds the tab host to the support fragment manager and the realtabcontent container
 * before building the tabs. A "message_bundle" extra in the launching intent is passed only to the
 * dynamic tab and makes it the opening tab; otherwise the home tab opens. Pressing back asks for
 * confirmation before finishing and exiting the process.
 */
package com.zenderia.kidsbang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.fragment.home.CacheFragmentTabHost;
import com.zenderia.kidsbang.fragment.home.CourseFragment;
import com.zenderia.kidsbang.fragment.home.DynamicFragment;
import com.zenderia.kidsbang.fragment.home.HomeFragment;
import com.zenderia.kidsbang.fragment.home.MineFragment;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MainTabActivity extends FragmentActivity implements TabHost.OnTabChangeListener {


    /**
     * Page name sent to analytics in onResume and onPause.
     */
    private final String TAG = "主界面";

    /**
     * Each tab tag must be unique, since it both names the spec and is used by setCurrentTabByTag
     * to select the tab.
     */
    private final String TAG_HOME = "tag_home";

    private final String TAG_COURSE = "tag_course";

    private final String TAG_DYNAMIC = "tag_dynamic";

    private final String TAG_MINE = "tag_mine";

    private CacheFragmentTabHost mTabHost;

    private View mView;

    /**
     * 创建Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // 隐藏虚拟按键
        AppUtils.hideNavigationBar(this);
        KidsBangApplication.getInstance().initSystemBar(this);
        // 推送
        PushAgent.getInstance(this).onAppStart();
        // 控件
        mView = findViewById(R.id.parent);

        mTabHost = (CacheFragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab call. Tab fragments are placed in the realtabcontent
        // container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.setOnTabChangedListener(this);

        initTabs();
    }

    /**
     * 界面恢复触发
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 界面暂停触发
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化标签
     */
    private void initTabs() {
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getBundleExtra("message_bundle");
        }
        // The order of addTab calls is the display order. Only the dynamic tab receives arguments,
        // which are null when the intent had no bundle.
        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec(TAG_HOME), R.drawable.selector_home), HomeFragment.class, null);
        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec(TAG_COURSE), R.drawable.selector_course), CourseFragment.class, null);
        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec(TAG_DYNAMIC), R.drawable.selector_dynamic), DynamicFragment.class, bundle);
        mTabHost.addTab(setIndicator(this, mTabHost.newTabSpec(TAG_MINE), R.drawable.selector_mine), MineFragment.class, null);
        // Selection happens after all four tabs exist, because setCurrentTabByTag needs the tag to
        // be registered already.
        if (bundle != null) {
            mTabHost.setCurrentTabByTag(TAG_DYNAMIC);
        } else {
            mTabHost.setCurrentTabByTag(TAG_HOME);
        }
        // 去掉分割线
        mTabHost.getTabWidget().setStripEnabled(false);
        // A null divider drawable removes the separators between tab indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * 设置选项的图标
     */
    private TabHost.TabSpec setIndicator(Context context, TabHost.TabSpec spec, int resId) {
        // Inflated with no parent and used as a custom indicator that shows only the given icon
        // resource.
        View v = LayoutInflater.from(context).inflate(R.layout.view_custom_tab, null);
        ImageView tabIcon = (ImageView) v.findViewById(R.id.tab_icon);
        tabIcon.setImageResource(resId);
        // Returns the spec itself, so the result can be passed straight into addTab.
        return spec.setIndicator(v);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * 标签改变触发
     */
    @Override
    public void onTabChanged(String tabId) {
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        final CustomDialog mCustomDialog = new CustomDialog(this, 5);
        mCustomDialog.setMessage("您确定要退出开窍吗？");
        mCustomDialog.setButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog and leaves the app running.
                mCustomDialog.dismiss();
            }
        }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm finishes the screen and reports process end to analytics before
                // System.exit. The analytics call has to come first, because nothing after exit
                // runs.
                finish();
                MobclickAgent.onKillProcess(MainTabActivity.this);
                System.exit(0);
            }
        });
        mCustomDialog.show();
    }


}
