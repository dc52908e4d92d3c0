/*
 * Builds, without starting, a paged course-list request for one type id with ten items per page.
 * One constructor also sends a sort order and the filters selected in ConditionHelper; the other
 * sends only type, page and size. Both keep a caller-supplied current value, which is never sent
 * and is only read back through getCurrent.
 */
package com.zenderia.kidsbang.tasks.search;

import android.content.Context;

import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchCourseWithTypeTask extends BaseSearchTask {

	final int SIZE = 10;

	private int mCurrent = 0;

	public SearchCourseWithTypeTask(Context context, int current, int orderby,
			int id, int page, HttpSuccessListener lis) {
		super(context);
		mCurrent = current;
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("type_id", id + "");
		httpParameter.add("orderby", orderby + "");
		httpParameter.add("page", page + "");
		httpParameter.add("size", SIZE + "");

		HashMap<String, String> selected = ConditionHelper.getInstance()
				.getSelected();
		Iterator<Map.Entry<String, String>> iter = selected.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			// Same rule as SearchCourseTask: filters with empty values are skipped, and each
			// parameter name comes from getKey.
			if (!StringUtil.isEmpty(val)) {
				httpParameter.add(getKey(key), val);
			}
		}

		mHttpTask = new HttpTask("http://app.service-host.example/Course/getCourseList", httpParameter, lis);
	}

	public int getCurrent() {
		return mCurrent;
	}

	/**
	 * Unlike the other constructor, this one sends no orderby and ignores any filters selected in
	 * ConditionHelper.
	 */
	public SearchCourseWithTypeTask(Context context, int current, int id,
			int page, HttpSuccessListener lis) {
		super(context);
		mCurrent = current;
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("type_id", id + "");
		httpParameter.add("page", page + "");
		httpParameter.add("size", SIZE + "");
		mHttpTask = new HttpTask("http://app.service-host.example/Course/getCourseList", httpParameter, lis);
	}
}
