package com.zenderia.kidsbang.mylibrary.bitmap.listener;

import android.graphics.Bitmap;

/**
 * 图片加载完成回调（主线程）；失败时 bitmap 为 null
 */
public interface MediaLoadListener {

	/**
	 * localPath is null exactly when bitmap is null.
	 */
	void onLoad(String localPath, Bitmap bitmap);
}
