/*
 * Every call goes through KidsBangApplication.getInstance(), so nothing is cached and screen
 * values follow configuration changes such as rotation. The network check is passed on to
 * BaseTask.
 */
package com.zenderia.kidsbang.utils;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.network.BaseTask;

/**
 * Screen size and network state of the device, read through the application context.
 */
public class DeviceUtils {

	public static int getScreenWidth() {
		return KidsBangApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return KidsBangApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(float dp) {
		// Adding 0.5 before truncating rounds to nearest. 10 dp at density 1.5 is 15.0, giving 15;
		// 3 dp at 1.5 is 4.5 + 0.5 = 5.0, giving 5.
		return (int) (dp * KidsBangApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean isNetworkConnected() {
		return BaseTask.isNetworkConnected(KidsBangApplication.getInstance());
	}
}
