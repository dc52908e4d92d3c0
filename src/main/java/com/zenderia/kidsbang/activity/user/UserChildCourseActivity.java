/*
 * Shows a child's courses on two pages, current and finished, under a two-tab indicator and a
 * swipeable pager. initViews copies the "child_id" extra into one Bundle given to both fragments.
 * It then links the tab bar and the pager both ways: tapping a tab moves the pager, and swiping
 * the pager highlights the matching tab.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.FragmentAdapter;
import com.zenderia.kidsbang.controller.TabIndicatorController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.fragment.user.UserChildAttendedCourseFragment;
import com.zenderia.kidsbang.fragment.user.UserChildAttendingCourseFragment;
import com.zenderia.kidsbang.view.ViewPagerCompat;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 参与的课程列表Activity
 */
public class UserChildCourseActivity extends BaseActivity {

    private final String TAG = "UserChildCourseActivity";

    // 公用头部
    private CommonHeaderController mCommonHeaderController;
    // 标签栏控制器
    private TabIndicatorController mTabIndicatorController;
    // fragment滑动切换控件
    private ViewPagerSlide mViewPagerSlide;
    private List<Fragment> mFragments;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_child_course);
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
        mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 设置头部
        mCommonHeaderController.setTitle("参加的课程");
    }

    @Override
    public void initViews() {
        // One Bundle instance becomes the arguments of both fragments, so both read the same child
        // id. It holds -1 when the extra is missing and stays empty when there is no intent.
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            bundle.putInt("child_id", intent.getIntExtra("child_id", -1));
        }
        // 标签栏
        mTabIndicatorController = new TabIndicatorController(mContext, findViewById(R.id.ll_tab_indicator), 2);
        mTabIndicatorController.setData(Arrays.asList("正在参加的课程", "已经参加的课程"));
        mTabIndicatorController.setCurrentTab(0);
        mTabIndicatorController.setOnTabChangeListener(new TabIndicatorController.OnTabChangeListener() {
            @Override
            public void onTabChange(int position) {
                // mViewPagerSlide is assigned later in initViews, but this listener reads the
                // field only when a tab is tapped, by which time it is set.
                mViewPagerSlide.setCurrentItem(position);
            }
        });
        // fragment
        mFragments = new ArrayList<>();
        // List order fixes the page positions: index 0 is the attending page under the first label
        // and index 1 the attended page under the second.
        UserChildAttendingCourseFragment attendingCourseFragment = new UserChildAttendingCourseFragment();
        attendingCourseFragment.setArguments(bundle);
        mFragments.add(attendingCourseFragment);
        UserChildAttendedCourseFragment attendedCourseFragment = new UserChildAttendedCourseFragment();
        attendedCourseFragment.setArguments(bundle);
        mFragments.add(attendedCourseFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentAdapter.setData(mFragments);
        // fragment滑动切换控件
        mViewPagerSlide = (ViewPagerSlide) findViewById(R.id.viewpager);
        mViewPagerSlide.setAdapter(fragmentAdapter);
        mViewPagerSlide.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                mTabIndicatorController.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
