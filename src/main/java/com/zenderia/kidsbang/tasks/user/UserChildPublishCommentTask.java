/*
 * Posts a child's comment on a course, with a picture value and a star rating, as a single
 * HttpTask kept in mHttpTask.
 */
package com.zenderia.kidsbang.tasks.user;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class UserChildPublishCommentTask extends BaseTask {

	/**
	 * 宝贝评论课程
	 * 
	 * @param context
	 * @param user_id
	 * @param child_id
	 * @param course_id
	 * @param comment
	 * @param picture
	 * @param star
	 * @param listener
	 */
	public UserChildPublishCommentTask(Context context, String user_id, String child_id, String course_id,
			String comment, String picture, String star, HttpSuccessListener listener) {
		super(context);
		// Every argument is already a String and is added as is, so the caller must format the
		// numeric ids and the star count; no conversion or check happens here.
		HttpParameter params = new HttpParameter("POST");
		params.add("user_id", user_id);
		params.add("child_id", child_id);
		params.add("course_id", course_id);
		params.add("comment", comment);
		params.add("picture", picture);
		params.add("star", star);
		String URL = "http://app.service-host.example/My/commentCourse";
		mHttpTask = new HttpTask(URL, params, listener);
	}
}
