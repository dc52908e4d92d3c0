package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseDetailTask extends BaseTask {

	/**
	 * @Title: CourseDetailTask 获得课程详情
	 * @param @param context
	 * @param @param course_id 课程id
	 * @param @param user_id 用户id
	 * @param @param httpSuccessListener
	 */
	public CourseDetailTask(Context context, int course_id, int user_id, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id",""+ course_id);
		params.add("user_id",""+ user_id);

		mHttpTask = new HttpTask("http://app.courses.example/Course/getCourse",params, httpSuccessListener);
		// Construction alone starts the request, as in CourseDetailListTask. Callers should not
		// start it a second time.
		start();
	}

}
