// Stand-in for the Umeng push SDK (com.umeng.message): the push service of the app. There is no
// push server here, so an app start reports nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void onAppStart() {
	}
}
