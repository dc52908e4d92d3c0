/*
 * Requests the list of search filter conditions with an empty POST and calls start() from its own
 * constructor; the caller's listener receives the result.
 */
package com.zenderia.kidsbang.tasks.search;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class SearchConditionTask extends BaseTask {

	public SearchConditionTask(Context context,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter httpParameter = new HttpParameter("POST");
		mHttpTask = new HttpTask("http://app.service-host.example/Main/getConditions", httpParameter,
				httpSuccessListener);
		start();
	}
}
