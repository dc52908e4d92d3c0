/*
 * Fetches one page of the common question list. It sends no user or child id, only the page and
 * the fixed size of 10, as the HttpTask held in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCommonQuestionTask extends BaseTask {

	final int	SIZE	= 10;

	/**
	 * 获取常见问题
	 * 
	 * @param context
	 * @param page
	 * @param listener
	 */
	public UserCommonQuestionTask(Context context, int page, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// A zero or negative page is passed through unchanged.
		params.add("page", page + "");
		params.add("size", SIZE + "");
		String URL = "http://app.service-host.example/Course/getQuestionList";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
