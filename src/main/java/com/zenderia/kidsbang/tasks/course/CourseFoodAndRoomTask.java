/*
 * Builds a POST request that fetches hostel data for one course, with the reply going to the
 * listener. The constructor only sets mHttpTask and does not call start().
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseFoodAndRoomTask extends BaseTask {


	public CourseFoodAndRoomTask(Context context, int course_id,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// The course ID is the only parameter, and no paging is sent.
		params.add("course_id",""+ course_id);

		mHttpTask = new HttpTask("http://app.courses.example/Course/getCourseHostels", params, httpSuccessListener);
	}

}
