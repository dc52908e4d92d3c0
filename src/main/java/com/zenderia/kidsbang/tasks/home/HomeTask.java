/*
 * Fetches the home screen data with a parameterless GET and calls start() from its own
 * constructor, while most sibling tasks leave start() to the caller.
 */
package com.zenderia.kidsbang.tasks.home;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class HomeTask extends BaseTask {

	public HomeTask(Context context, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("GET");
		mHttpTask = new HttpTask("http://app.service-host.example/Main/index", httpParameter,
				httpSuccessListener);
		start();
	}
}
