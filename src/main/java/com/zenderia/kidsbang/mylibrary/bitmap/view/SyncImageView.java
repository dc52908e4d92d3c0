/*
 * ImageView whose loadImageFromURL starts an AsyncImageLoader for this view, with no listener or
 * placeholder. Until the load succeeds, the view keeps whatever it showed before.
 */
package com.zenderia.kidsbang.mylibrary.bitmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;

/**
 * 能直接加载网络图片的 ImageView
 */
public class SyncImageView extends ImageView {

	public SyncImageView(Context context) {
		super(context);
	}

	public SyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImageFromURL(String url) {
		new AsyncImageLoader(url, this).start();
	}
}
