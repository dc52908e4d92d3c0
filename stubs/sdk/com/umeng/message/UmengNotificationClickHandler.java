// Stand-in for the Umeng push SDK (com.umeng.message): what the app does when a push message's
// notification is tapped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengNotificationClickHandler {

	public abstract void launchApp(Context context, UMessage message);
}
