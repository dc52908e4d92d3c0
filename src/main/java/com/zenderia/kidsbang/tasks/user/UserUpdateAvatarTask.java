/*
 * Changes an avatar by posting the user id, the numeric child id and the avatar string through the
 * HttpTask stored in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserUpdateAvatarTask extends BaseTask {
	public UserUpdateAvatarTask(Context context, String user_id, int child_id, String avatar, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", user_id);
		// Only child_id is an int and is converted; for example, 7 becomes "7". user_id already
		// arrives as a String.
		params.add("child_id", child_id + "");
		params.add("avatar", avatar);

		String URL = "http://app.service-host.example/My/modifyAvatar";
		mHttpTask = new HttpTask(URL, params, listener);
		
	}

}
