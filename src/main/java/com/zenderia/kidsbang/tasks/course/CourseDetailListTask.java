package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseDetailListTask extends BaseTask {

	final int SIZE = 10;
	/**
	 * @Title: CourseDetailListTask 获得课程详情
	 * @param @param context
	 * @param @param id 课程id
	 * @param @param page 起始页
	 * @param @param httpSuccessListener
	 */
	public CourseDetailListTask(Context context, int id, int page, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id",""+ id);
		params.add("page",""+ page);
		params.add("size",""+ SIZE);

		mHttpTask = new HttpTask("http://app.courses.example/Course/getCourseDetail", params, httpSuccessListener);
		// Unlike most tasks in this package, the request is started inside the constructor.
		// Creating the object is enough to start it.
		start();
	}

}
