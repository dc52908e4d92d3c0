/*
 * Builds a paged keyword search, adding each filter selected in ConditionHelper under the name
 * getKey gives its label, and starts it only when a keyword is present.
 */
package com.zenderia.kidsbang.tasks.search;

import android.content.Context;

import com.zenderia.kidsbang.controller.search.SearchHeaderController;
import com.zenderia.kidsbang.helper.ConditionHelper;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchCourseTask extends BaseSearchTask {

	public SearchCourseTask(Context context, String keyword, SearchHeaderController.Action action,
			int page, HttpSuccessListener lis) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("keyword", keyword);
		httpParameter.add("type_id",
				(action == SearchHeaderController.Action.SEARCH_INSTITUTION) ? "1" : "0");
		httpParameter.add("page", page + "");
		HashMap<String, String> selected = ConditionHelper.getInstance()
				.getSelected();
		// HashMap iteration order is unspecified, so filter parameters are added in no fixed
		// order.
		Iterator<Map.Entry<String, String>> iter = selected.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			// Filters whose value is empty are skipped rather than sent blank.
			if (!StringUtil.isEmpty(val)) {
				httpParameter.add(getKey(key), val);
			}
		}
		mHttpTask = new HttpTask("http://app.service-host.example/Course/searchCourseList", httpParameter,
				lis);
		// With an empty keyword the request is built but start() is not called.
		if (!StringUtil.isEmpty(keyword)) {
			start();
		}
	}
}
