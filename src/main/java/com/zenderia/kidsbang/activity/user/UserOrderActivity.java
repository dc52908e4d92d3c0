/*
 * Shows the user's orders in five pages, one fragment per status, under a tab bar labelled unpaid,
 * paid, refunded, cancelled and done. The tab indicator and the ViewPagerSlide are wired both
 * ways: a tab change moves the pager, and a page selection moves the tab. Both start on the page
 * given by the type intent extra.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.FragmentAdapter;
import com.zenderia.kidsbang.controller.TabIndicatorController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.fragment.user.UserOrderCancelledFragment;
import com.zenderia.kidsbang.fragment.user.UserOrderDoneFragment;
import com.zenderia.kidsbang.fragment.user.UserOrderPaidFragment;
import com.zenderia.kidsbang.fragment.user.UserOrderPayingFragment;
import com.zenderia.kidsbang.fragment.user.UserOrderRefundedFragment;
import com.zenderia.kidsbang.view.ViewPagerCompat;
import com.zenderia.kidsbang.view.ViewPagerSlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ******************************************<br>
 * 我的订单<br>
 * ******************************************<br>
 *
 */
public class UserOrderActivity extends BaseActivity {

	private final String TAG = "UserOrderActivity";
	private CommonHeaderController mCommonHeaderController;
	private ViewPagerSlide mViewPagerSlide;
	private TabIndicatorController mTabIndicatorController;
	private List<Fragment> mFragments;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_order);
        // mView is an inherited field, set here to the layout's root view with id parent.
        mView=findViewById(R.id.parent);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mCommonHeaderController.setTitle("我的订单");
	}

	@Override
	public void initViews() {

		Intent intent = getIntent();
		// Index of the first page to show, 0 (unpaid) when the intent has no type extra; for
		// example, type 2 opens the refunded page.
		int type = 0;
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
		}

		mTabIndicatorController = new TabIndicatorController(mContext, findViewById(R.id.ll_tab_indicator), 5);
		mTabIndicatorController.setData(Arrays.asList(new String[] {
				"未付款", "已付款", "已退款", "已取消", "已完成"}));
		mTabIndicatorController
				.setOnTabChangeListener(new TabIndicatorController.OnTabChangeListener() {

					@Override
					public void onTabChange(int position) {

						mViewPagerSlide.setCurrentItem(position);
					}
				});
		
	    // Fragments are added in the same order as the tab labels, because the tab position and
	    // the pager position are used as one index.
	    mFragments=new ArrayList<Fragment>();
	    mFragments.add(new UserOrderPayingFragment());
	    mFragments.add(new UserOrderPaidFragment());
	    mFragments.add(new UserOrderRefundedFragment());
	    mFragments.add(new UserOrderCancelledFragment());
	    mFragments.add(new UserOrderDoneFragment());
	    FragmentAdapter fragmentAdapter=new FragmentAdapter(getSupportFragmentManager());
	    fragmentAdapter.setData(mFragments);
	    mViewPagerSlide =(ViewPagerSlide) findViewById(R.id.viewpager);
	    mViewPagerSlide.setAdapter(fragmentAdapter);
	    mViewPagerSlide.setOnPageChangeListener(new ViewPagerCompat.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step when the user swipes between pages.
				mTabIndicatorController.setCurrentTab(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	    // Sets the tab and the page to the same index from the intent, so they agree from the
	    // start.
	    mTabIndicatorController.setCurrentTab(type);
	    mViewPagerSlide.setCurrentItem(type);
	    
	}

}
