/*
 * Posts to the familyChoice endpoint with no parameters. The HttpParameter exists only to fix the
 * method as POST, and the HttpTask is kept in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCreateFamilyChoiceTask extends BaseTask {

	/**
	 * @param context
	 * @param listener
	 */
	public UserCreateFamilyChoiceTask(Context context, HttpSuccessListener listener) {
		super(context);
		// URL
		String URL = "http://app.service-host.example/My/familyChoice";
		// No add() calls follow, so no fields are attached to this request.
		HttpParameter parameter = new HttpParameter("POST");
		mHttpTask = new HttpTask(URL, parameter, listener);
	}

}
