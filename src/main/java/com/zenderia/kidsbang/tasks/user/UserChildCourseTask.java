/*
 * Fetches one page of a child's courses, filtered by a type string. The constructor posts the
 * child id, the type, the page and a fixed size of 10 as the HttpTask in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserChildCourseTask extends BaseTask {

	final int			SIZE			= 10;
	/**
	 * The two accepted type values. Because type is a String they go out unchanged as "0" or "1",
	 * while the int arguments are converted with + "".
	 */
	public static final String	TYPE_ATTENDING	= "0";
	public static final String	TYPE_ATTENDED	= "1";

	/**
	 * 获取宝贝的课程列表
	 * 
	 * @param context
	 * @param childId
	 * @param type
	 * @param page
	 * @param listener
	 */
	public UserChildCourseTask(Context context, int childId, String type, int page, HttpSuccessListener listener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("child_id", childId + "");
		params.add("type", type);
		params.add("page", page + "");
		params.add("size", SIZE + "");
		String URL = "http://app.service-host.example/My/getMyCourse";
		mHttpTask = new HttpTask(URL, params, listener);
	}

}
