/*
 * Fetches one page of the user's favorites. The user id and the page are converted to strings and
 * posted with a page size of 10 through the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserCollectionTask extends BaseTask {

	final int	SIZE	= 10;

	/**
	 * 获取用户收藏列表
	 */
	public UserCollectionTask(Context context, int userId, int page, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// userId + "" yields the decimal form; for example, 42 becomes "42".
		params.add("user_id", userId + "");
		params.add("page", page + "");
		params.add("size", SIZE + "");
		String URL = "http://app.service-host.example/My/getMyFavorite";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
