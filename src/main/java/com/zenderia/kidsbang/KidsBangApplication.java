package com.zenderia.kidsbang;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import com.zenderia.kidsbang.tasks.home.TimeTask;

public class KidsBangApplication extends Application {

	private static KidsBangApplication INSTANCE;

	public static KidsBangApplication getInstance() {
		return INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;
		// 与服务器对时，BaseTask.getToken 用到这个时间差
		new TimeTask(this).start();
	}

	/**
	 * 状态栏使用主题色
	 */
	public void initSystemBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(getResources().getColor(R.color.theme_old));
		}
	}
}
