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
     * Must be called before the fragment is added; the URL is kept in the arguments, so a fragment
     * the system restores has it too. A null URL reaches StringUtil.isDrawableSource as is.
     */
    public void setImageUrl(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mImageUrl = getArguments().getString("url");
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
