/*
 * Adds parent records to a user. The parents string is posted next to the user id, via the
 * HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCreateParentTask extends BaseTask {

	public UserCreateParentTask(Context context, int id, String parents, HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", id + "");
		// The key is the singular parent even though the argument is parents; the string goes out
		// unchanged.
		params.add("parent", parents);

		String URL = "http://app.service-host.example/My/addParentInfo";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
