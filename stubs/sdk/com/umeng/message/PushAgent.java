// Stand-in for the Umeng push SDK (com.umeng.message): the push service of the app. There is no
// push server here, so an app start reports nothing; tapNotification plays a push message that
// arrives on this phone and is tapped, and hands it to the app's click handler.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

	private static PushAgent sInstance;

	private Context mContext;
	private UmengNotificationClickHandler mClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent();
		}
		sInstance.mContext = context.getApplicationContext();
		return sInstance;
	}

	public void onAppStart() {
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public void tapNotification(UMessage message) {
		if (mClickHandler != null) {
			mClickHandler.launchApp(mContext, message);
		}
	}
}
