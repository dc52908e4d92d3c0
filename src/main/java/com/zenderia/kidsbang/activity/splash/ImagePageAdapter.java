/*
 * Supplies the guide pager with one GuideFragment per image URL. setImageUrls appends the
 * fragments in array order, so a page's position equals its array index, and a second call appends
 * instead of replacing. getItem returns these prebuilt instances, so the list must be filled
 * before the adapter is handed to the pager.
 */
package com.zenderia.kidsbang.activity.splash;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePageAdapter extends FragmentPagerAdapter {

    private List<GuideFragment> mGuideFragmentList = null;

    public ImagePageAdapter(FragmentManager fm) {
        super(fm);
        mGuideFragmentList = new ArrayList<GuideFragment>();
    }

    @Override
    public Fragment getItem(int position) {
        if (mGuideFragmentList != null) {
            return mGuideFragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (mGuideFragmentList != null) {
            return mGuideFragmentList.size();
        }
        return 0;
    }

    public void setImageUrls(String[] imageUrls) {
        // A null array throws here.
        final int size = imageUrls.length;
        for (int i = 0; i < size; i++) {
            String imageUrl = imageUrls[i];
            GuideFragment imageFragment = new GuideFragment();
            imageFragment.setImageUrl(imageUrl);
            mGuideFragmentList.add(imageFragment);
        }
    }
}
