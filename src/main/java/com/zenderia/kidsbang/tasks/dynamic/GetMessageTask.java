/*
 * Builds, without starting, a paged POST request for the logged-in user's messages, sending the
 * user id, the page and a fixed page size of twelve. The notice type picks the endpoint, and the
 * caller's listener receives the result. It expects LoginHelper to hold user info when
 * constructed.
 */
package com.zenderia.kidsbang.tasks.dynamic;

import android.content.Context;

import com.zenderia.kidsbang.controller.dynamic.NoticeController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class GetMessageTask extends BaseTask {

	public GetMessageTask(Context context, NoticeController.Type type, int page,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		final int SIZE = 12;
		HttpParameter httpParameter = new HttpParameter("POST");
		httpParameter.add("user_id",
				LoginHelper.getInstance().getUserInfo().getId() + "");
		httpParameter.add("page", page + "");
		httpParameter.add("size", SIZE + "");
		// Only TYPE_SYSTEM selects the system-message endpoint; every other type, null included,
		// falls through to the institution endpoint.
		String url = (type == NoticeController.Type.TYPE_SYSTEM) ? "http://app.service-host.example/My/getSysMsg"
				: "http://app.service-host.example/My/getInstitution";
		mHttpTask = new HttpTask(url, httpParameter, httpSuccessListener);
	}
}
