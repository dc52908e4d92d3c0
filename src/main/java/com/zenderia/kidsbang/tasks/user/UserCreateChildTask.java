/*
 * Adds children to a user. The children argument is posted as one string next to the user id,
 * through the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCreateChildTask extends BaseTask {

	public UserCreateChildTask(Context context, int id, String children, HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", id + "");
		// children is sent as received; this class neither builds nor checks its format.
		params.add("children", children);

		String URL = "http://app.service-host.example/My/addChildrenInfo";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
