/*
 * Base for the app's fragments. onCreateView fixes the build order, and subclasses reach their
 * views through findViewById on the stored root view. It also reports each page's start and end to
 * the analytics library under the subclass's tag. It offers a helper that reads a whole asset file
 * as text.
 */
package com.zenderia.kidsbang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.controller.ConfirmController;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment基类: onCreateView 依次调用 setLayout, setNavigationBar, initViews
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected View mView;

    protected Context mContext;

    protected ConfirmController mConfirmController;

    /**
     * Starts at 1; BaseFragment itself never changes it.
     */
    protected int mPage = 1;

    protected abstract View setLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract void setNavigationBar();

    protected abstract void initViews();

    protected abstract String getFragmentTag();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before setLayout so subclasses can use mContext while building views; it is the
        // hosting activity.
        mContext = getActivity();
        // mView must be assigned before initViews runs, because findViewById reads it.
        mView = setLayout(inflater, container);
        setNavigationBar();
        initViews();
        return mView;
    }

    /**
     * Valid only after setLayout has run; before that mView is null.
     */
    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * 读取assets下的整个文件(UTF-8), 失败时返回null
     */
    protected String getFromAsset(String fileName) {
        try {
            InputStream is = mContext.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1 at the end of the file.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            is.close();
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two chunks stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart(getFragmentTag());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getFragmentTag());
    }
}
