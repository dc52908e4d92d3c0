/*
 * Posts the device's current Unix time in seconds and, on a successful reply, stores the server's
 * integer answer as the timestamp in PreferencesHelper; it takes no listener from the caller.
 */
package com.zenderia.kidsbang.tasks.home;

import android.content.Context;

import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.network.HttpTaskResult;

public class TimeTask extends BaseTask {
	public TimeTask(Context context) {
		super(context);
		// Integer division truncates to whole seconds, e.g. 1500000000999 ms becomes 1500000000.
		long time = System.currentTimeMillis() / 1000;
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("time", time + "");
		mHttpTask = new HttpTask("http://app.service-host.example/Time/get", httpParameter,
				new HttpSuccessListener() {

					@Override
					public void finish(HttpTaskResult result) {
						if (result.getStatus()) {
							// A reply body that is not a decimal int makes Integer.valueOf throw
							// NumberFormatException inside this callback.
							PreferencesHelper.getInstance().setTimeStamp(
									Integer.valueOf(result.getData()));
						}
					}
				});
	}
}
