/*
 * Updates a parent record by posting the parent id, the user id and the new parent string as the
 * HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserModifyParentTask extends BaseTask {

	public UserModifyParentTask(Context context, String parent_id, String user_id, String parent,
			HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("parent_id", parent_id);
		params.add("user_id", user_id);
		// Uses the same parent key as UserCreateParentTask. Nothing is converted here, because
		// every argument is already a String.
		params.add("parent", parent);

		String URL = "http://app.service-host.example/My/modifyParent";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
