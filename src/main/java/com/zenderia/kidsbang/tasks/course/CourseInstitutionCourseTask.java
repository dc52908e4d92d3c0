/*
 * Builds a paged POST request for the course list of one institution, with the reply going to the
 * listener. The constructor prepares mHttpTask but does not call start().
 */
package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseInstitutionCourseTask extends BaseTask {

	/**
	 * Page size sent with every request, so only the page number varies between calls.
	 */
	final int SIZE = 10;

	/**
	 * @param context
	 * @param institution_id
	 *            机构ID
	 * @param page
	 *            起始页
	 * @param httpSuccessListener
	 */
	public CourseInstitutionCourseTask(Context context, int institution_id,
			int page, HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		// This is the only task here keyed by institution rather than course ID.
		params.add("institution_id", institution_id + "");
		params.add("page", "" + page);
		params.add("size", "" + SIZE);

		mHttpTask = new HttpTask(
				"http://app.courses.example/Course/getInstitutionCourseList",
				params, httpSuccessListener);
	}

}
