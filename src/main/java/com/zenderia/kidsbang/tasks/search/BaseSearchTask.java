/*
 * Base for the search tasks, adding getKey, which turns a Chinese filter label into the request
 * parameter name used by the search requests; it builds no request itself.
 */
package com.zenderia.kidsbang.tasks.search;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;

public class BaseSearchTask extends BaseTask {

	public BaseSearchTask(Context context) {
		super(context);
	}

	/**
	 * Compares against fourteen fixed labels with equals, so a match must be exact; any other
	 * label, and null, gives an empty string rather than a parameter name.
	 */
	protected String getKey(String key) {
		String oldKey = "";
		if ("特别需求".equals(key)) {
			oldKey = "special";
		} else if ("课程主题".equals(key)) {
			oldKey = "topic";
		} else if ("多元智能纬度".equals(key)) {
			oldKey = "dimension";
		} else if ("适合年龄".equals(key)) {
			oldKey = "age";
		} else if ("课程国家".equals(key)) {
			oldKey = "country";
		} else if ("课程城市".equals(key)) {
			oldKey = "city";
		} else if ("课程子城市".equals(key)) {
			oldKey = "subcity";
		} else if ("课程时段".equals(key)) {
			oldKey = "time";
		} else if ("课程长度".equals(key)) {
			oldKey = "duration";
		} else if ("住宿安排".equals(key)) {
			oldKey = "hostel";
		} else if ("授课语言".equals(key)) {
			oldKey = "language";
		} else if ("参课人员".equals(key)) {
			oldKey = "member";
		} else if ("安全保障".equals(key)) {
			oldKey = "insurance";
		} else if ("体能要求".equals(key)) {
			oldKey = "physical";
		}
		return oldKey;
	}
}
