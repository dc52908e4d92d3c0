/*
 * Fetches one page of a child's comments. The ids and the page number are turned into strings and
 * posted with a fixed page size, as the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserChildCommentTask extends BaseTask {

	/**
	 * Page size, sent as the string "10" on every request; callers cannot change it.
	 */
	final int	SIZE	= 10;

	/**
	 * 获取宝贝评论列表
	 */
	public UserChildCommentTask(Context context, int userId, int childId, int page, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", userId + "");
		params.add("child_id", childId + "");
		params.add("page", page + "");
		params.add("size", SIZE + "");
		String URL = "http://app.service-host.example/My/getMyComments";
		mHttpTask = new HttpTask(URL, params, listener);
	}
}
