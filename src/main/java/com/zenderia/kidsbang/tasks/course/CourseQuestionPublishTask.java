/*
 * Builds a POST request that posts a user's question about a course, with the server's reply going
 * to the listener. The constructor only prepares mHttpTask and does not call start().
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseQuestionPublishTask extends BaseTask {

	/**
	 * @param context
	 * @param course_id
	 * @param user_id
	 * @param question
	 * @param httpSuccessListener
	 */
	public CourseQuestionPublishTask(Context context, int course_id,
			int user_id, String question, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id", "" + course_id);
		// IDs become decimal strings, so a user ID of 12 is sent as "12".
		params.add("user_id", "" + user_id);
		// The question text is added unchanged, with no length or emptiness check.
		params.add("question", question);

		mHttpTask = new HttpTask("http://app.courses.example"
				+ "/Course/addCourseQuestion", params, httpSuccessListener);
	}
}
