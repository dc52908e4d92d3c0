/*
 * Updates a child's record. The child id, the user id and the children string are posted together
 * in the HttpTask held by mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserModifyChildTask extends BaseTask {

	public UserModifyChildTask(Context context, String child_id, String user_id, String children,
			HttpSuccessListener listener) {
		super(context);

		HttpParameter params = new HttpParameter("POST");
		params.add("child_id", child_id);
		params.add("user_id", user_id);
		// Uses the same children key as UserCreateChildTask, here tied to one child_id.
		params.add("children", children);

		String URL = "http://app.service-host.example/My/modifyChild";

		mHttpTask = new HttpTask(URL, params, listener);
	}

}
