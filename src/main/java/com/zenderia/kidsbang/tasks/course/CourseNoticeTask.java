/*
 * Builds a paged POST request for a course's notices, with the server's reply going to the
 * listener. The constructor only sets mHttpTask, so the caller must start the task.
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseNoticeTask extends BaseTask {

	/**
	 * Fixed page size of 10, sent as the "size" parameter with each page number.
	 */
	final int SIZE = 10;

	/**
	 * @Title: CourseNoticeTask
	 * @Description: 课程通知
	 * @param @param context
	 * @param @param course_id
	 * @param @param page
	 * @param @param httpSuccessListener
	 */
	public CourseNoticeTask(Context context, int course_id, int page,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id", "" + course_id);
		// The page value is passed through unchecked, so the caller decides whether counting
		// starts at 0 or 1.
		params.add("page", "" + page);
		params.add("size", "" + SIZE);

		mHttpTask = new HttpTask("http://app.courses.example"
				+ "/Course/getCourseNotice", params, httpSuccessListener);
	}
}
