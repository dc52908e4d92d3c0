/*
 * Static helpers that hide the navigation bar on API 11 and up, read the SDK level, and scale a
 * bitmap to an exact size.
 */
package com.zenderia.kidsbang.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

public class AppUtils {

	/**
	 * 隐藏虚拟按键(仅在 API 11 及以上版本执行)
	 */
	public static void hideNavigationBar(Activity activity) {
		if (getSDKVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			// The system shows the bar again once the user touches the screen.
			activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 把图片缩放成 width x height 的缩略图
	 */
	public static Bitmap createBitmapThumbnail(Bitmap bitmap, int width, int height) {
		// Scales to exactly width x height with filtering, without keeping the aspect ratio; e.g.
		// 400x200 scaled to 100x100 is squashed.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
