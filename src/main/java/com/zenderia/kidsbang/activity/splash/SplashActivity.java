package com.zenderia.kidsbang.activity.splash;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.home.HomeTask;
import com.zenderia.kidsbang.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class SplashActivity extends FragmentActivity {
    /**
     * Used as the page name in the analytics calls in onResume and onPause.
     */
    private final String TAG = "SplashScreen";

    private final String[] mImageUrlList = new String[]{"drawable://" + R.drawable.guide_page_1, "drawable://" + R.drawable.guide_page_2, "drawable://" + R.drawable.guide_page_3};

    private ViewPager mViewPager = null;
    private NavigatePageIndex mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        setContentView(R.layout.activity_splash);

        // False means the home data has not been cached yet.
        if(!PreferencesHelper.getInstance().getIsFirstLauncher()){
            new HomeTask(this, new HttpSuccessListener() {
                @Override
                public void finish(HttpTaskResult result) {
                    if(result.getStatus()){
                        //将首页数据设置数据到缓存中
                        PreferencesHelper.getInstance().setHomeJson(result.getData());
                        PreferencesHelper.getInstance().setIsFirstLauncher(true);
                    }
                }
            });
        }
        View view = findViewById(R.id.parent);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_in);
        view.startAnimation(animation);
        // Message what 0 is the same code that onDestroy removes.
        mHandler.sendEmptyMessageDelayed(0, 2000);
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(PreferencesHelper.getInstance().showGuideView()) {
                showGuidePager();
                // The flag is cleared as soon as the guide opens, so the guide is never shown
                // again, even if the user leaves it partway through.
                PreferencesHelper.getInstance().setShowGuideView(false);
            } else {
                jumpToMain();
            }
            return true;
        }
    });

    /**
     * 进入引导页
     */
    private void showGuidePager() {
        mIndicator = (NavigatePageIndex) findViewById(R.id.splash_page_indicator);
        // One indicator dot per guide image.
        mIndicator.initPageIndex(mImageUrlList.length);
        mIndicator.setVisibility(View.VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.splash_pager);
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        ImagePageAdapter adapter = new ImagePageAdapter(getSupportFragmentManager());
        adapter.setImageUrls(mImageUrlList);
        mViewPager.setAdapter(adapter);

        View indicatorLayout = findViewById(R.id.splash_guide_navigate);
        indicatorLayout.setVisibility(View.VISIBLE);

        // 通过反射替换 ViewPager 的滚动器，使翻页速度固定
        try {
            // Replaces ViewPager's private "mScroller" field by reflection; any failure is
            // swallowed and the pager keeps its default scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this);
            field.set(mViewPager, scroller);
        } catch(Exception e) {

        }
    }

    /**
     * 页面滑动切换事件
     *
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With three images, positions 0 and 1 update the dots; the last position hides them
            // and schedules the jump to the main screen.
            if (position < mImageUrlList.length - 1) {
                mIndicator.setVisibility(View.VISIBLE);
                mIndicator.changePageIndex(position);
            } else {
                mIndicator.setVisibility(View.GONE);
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the delay, so swiping back off the last page within
                        // 1200 ms cancels the jump.
                        if (mViewPager.getCurrentItem() == mImageUrlList.length - 1) {
                            PreferencesHelper.getInstance().setShowGuideView(false);
                            jumpToMain();
                        }
                    }
                };
                handler.postDelayed(runnable, 1200);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class FixedSpeedScroller extends Scroller {

        /**
         * Every page scroll takes 800 ms, whatever duration the pager requests.
         */
        private int mDuration = 800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    /**
     * 跳转到主界面
     *
     */
    private void jumpToMain(){
        Intent intent = new Intent(SplashActivity.this, MainTabActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // The splash is finished, so Back from the main screen does not return to it.
        finish();
    }

    /**
     * 隐藏虚拟按键(仅在 API 11 及以上版本执行)
     */
    @TargetApi(11)
    private void hideNavigationBar() {
        // The flag is applied only on SDK 11 and above; older versions skip it.
        if (AppUtils.getSDKVersion() >= 11) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the delay leaves the app: the main screen is not started afterwards.
        mHandler.removeMessages(0);
    }
}
