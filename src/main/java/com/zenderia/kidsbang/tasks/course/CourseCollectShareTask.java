/*
 * Builds a POST request that sends a course ID and a user ID to the course favorite-status
 * endpoint, with the server's reply going to the given listener. The constructor only prepares
 * mHttpTask and does not call start().
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseCollectShareTask extends BaseTask {

	/**
	 * @Title: CourseCollectShareTask
	 * @Description: 收藏分享信息
	 * @param @param context
	 * @param @param course_id
	 * @param @param user_id
	 * @param @param httpSuccessListener
	 */
	public CourseCollectShareTask(Context context,int course_id, int user_id, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// Both IDs are turned into decimal strings by concatenation, so a course ID of 7 is sent
		// as "7".
		params.add("course_id",""+course_id);
		params.add("user_id",""+user_id);
		
		// The endpoint path reads whether the course is a favorite, whatever the class name
		// suggests.
		mHttpTask = new HttpTask("http://app.courses.example/Course/getIsFavorite",params,httpSuccessListener);
	}

}
