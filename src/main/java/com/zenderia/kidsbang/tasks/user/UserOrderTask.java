/*
 * Fetches one page of the user's orders with a single status. It posts the user id, the status
 * code, the page and a page size of 10 through the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserOrderTask extends BaseTask {

	final int	SIZE			= 10;
	/**
	 * Status codes for the type argument, sent as decimal strings; for example, TYPE_PAID goes out
	 * as "1" and TYPE_DONE as "4".
	 */
	public static final int	TYPE_PAYING		= 0;
	public static final int	TYPE_PAID		= 1;
	public static final int	TYPE_REFUNDED	= 2;
	public static final int	TYPE_CANCELLED	= 3;
	public static final int	TYPE_DONE		= 4;

	/**
	 * 获取订单列表
	 * 
	 * @param context
	 * @param userId
	 * @param type 0 未支付 1 已支付 2 已退款 3 已取消
	 * @param page
	 * @param listener
	 */
	public UserOrderTask(Context context, int userId, int type, int page, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", userId + "");
		params.add("type", type + "");
		params.add("page", page + "");
		params.add("size", SIZE + "");
		String URL = "http://app.service-host.example/My/getMyOrder";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
