package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CoursePhotosTask extends BaseTask {

	/**
	 * Page size of 100, ten times the 10 used by the other paged course tasks.
	 */
	final int SIZE = 100;

	/**
	 * @Title: CoursePhotosTask
	 * @Description: 获得课程相册
	 * @param @param context
	 * @param @param id 课程ID
	 * @param @param page 页码
	 * @param @param httpSuccessListener
	 */
	public CoursePhotosTask(Context context, int id, int page,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id", "" + id);
		params.add("page", "" + page);
		params.add("size", "" + SIZE);

		mHttpTask = new HttpTask("http://app.courses.example"
				+ "/Course/getCourseGallery", params, httpSuccessListener);
	}

}
