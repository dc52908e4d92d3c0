/*
 * Process-wide application object that keeps itself in a static field so code without a Context
 * can reach it; the database managers use it to build the shared helper. At launch it starts a
 * server time sync and routes taps on push notifications to the main tab screen, along with the
 * push's message_type.
 */
package com.zenderia.kidsbang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.tasks.home.TimeTask;

public class KidsBangApplication extends Application {

	/**
	 * Set in onCreate and null before then, so getInstance callers must run after the application
	 * object is created.
	 */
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
		// 点开推送消息时打开动态页，消息类型取自推送的 message_type
		PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void launchApp(Context context, UMessage message) {
				Bundle bundle = new Bundle();
				// The type travels inside its own bundle under message_bundle, so MainTabActivity
				// reads it from that bundle and not from the intent's top-level extras.
				bundle.putString("message_type", message.extra.get("message_type"));
				Intent intent = new Intent(context, MainTabActivity.class);
				// The handler's context need not be an Activity, and starting an activity from a
				// non-Activity context needs the new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("message_bundle", bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 状态栏使用主题色
	 */
	public void initSystemBar(Activity activity) {
		// setStatusBarColor exists only from API 21; older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(getResources().getColor(R.color.theme_old));
		}
	}
}
