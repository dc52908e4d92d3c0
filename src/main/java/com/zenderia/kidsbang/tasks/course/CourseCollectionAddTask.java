/*
 * Builds a POST request that adds a course to a user's favorites, with the server's reply going to
 * the listener. The constructor only prepares mHttpTask, and start() is left to the caller.
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseCollectionAddTask extends BaseTask {

	/**
	 * @param context
	 * @param course_id 课程ID 
	 * @param user_id 用户ID 
	 * @param httpSuccessListener
	 */
	public CourseCollectionAddTask(Context context, int course_id,
			int user_id, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// Negative or zero IDs are not rejected here and are sent as written.
		params.add("course_id","" + course_id);
		params.add("user_id","" + user_id);
		
		// Same parameters as the remove task; only the endpoint path differs.
		mHttpTask = new HttpTask("http://app.courses.example/Course/addFavorite", params, httpSuccessListener);
	}

}
