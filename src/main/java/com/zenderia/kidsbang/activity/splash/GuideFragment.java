package com.zenderia.kidsbang.activity.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.mylibrary.bitmap.view.SyncImageView;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

/**
 * One guide page showing a single image, from a drawable resource or a URL.
 */
public class GuideFragment extends Fragment {

    private String mImageUrl;

    /**
     * Must be called before the view is created; a null URL reaches StringUtil.isDrawableSource as
     * is.
     */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_guide, null);
        SyncImageView imageView = (SyncImageView) view
                .findViewById(R.id.guide_item_img);

        if(StringUtil.isDrawableSource(mImageUrl)){
            // Drawable 资源
            imageView.setImageResource(Integer.valueOf(mImageUrl.substring(11, mImageUrl.length())));
        }else{
            // 否则是网络图片
            imageView.loadImageFromURL(mImageUrl);
        }
        return view;
    }
}
