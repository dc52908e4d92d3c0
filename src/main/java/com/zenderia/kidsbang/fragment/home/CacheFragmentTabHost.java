/*
 * Keeps one Fragment per tab alive inside a shared container, creating it the first time its tab
 * is selected and afterwards only hiding and showing it. setup(Context, FragmentManager, int) must
 * run before any addTab(TabSpec, Class, Bundle), because addTab reads mFragmentManager. Each tab
 * change reaches onTabChanged, which swaps fragments in one transaction and then passes the tab id
 * on to the caller's listener.
 */
package com.zenderia.kidsbang.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存Fragment的TabHost: 每个标签的Fragment第一次显示时创建并加入containerId,
 * 之后切换只隐藏和显示, 不再重建
 */
public class CacheFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener,
        TabHost.TabContentFactory {

    private final List<TabInfo> mTabs = new ArrayList<TabInfo>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Tab whose fragment is currently shown; null until the first switch, so the first switch has
     * nothing to hide.
     */
    private TabInfo mLastTab;
    private OnTabChangeListener mOnTabChangeListener;

    private static final class TabInfo {
        String tag;
        Class<?> clss;
        Bundle args;
        Fragment fragment;
    }

    public CacheFragmentTabHost(Context context) {
        super(context);
    }

    public CacheFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers through super.setOnTabChangedListener because the override below only stores the
     * listener and would not make this host the TabHost's listener.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        mOnTabChangeListener = l;
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // 标签内容是空视图, Fragment放在containerId里
        tabSpec.setContent(this);
        TabInfo info = new TabInfo();
        info.tag = tabSpec.getTag();
        info.clss = clss;
        info.args = args;
        // 重建的Activity里FragmentManager已恢复了这个标签的Fragment: 沿用它, 先隐藏
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null) {
            mFragmentManager.beginTransaction().hide(info.fragment).commit();
        }
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public View createTabContent(String tag) {
        return new View(mContext);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = null;
        // The loop does not stop at the first match, so if two tabs share a tag the one added last
        // is used.
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        // 同一标签重复通知时不用切换
        if (newTab != mLastTab) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != null) {
                ft.hide(mLastTab.fragment);
            }
            if (newTab.fragment == null) {
                newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            } else {
                ft.show(newTab.fragment);
            }
            ft.commit();
            // Recorded only after the commit, so a repeated notice for the same tab skips the
            // transaction but is still forwarded below.
            mLastTab = newTab;
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }
}
