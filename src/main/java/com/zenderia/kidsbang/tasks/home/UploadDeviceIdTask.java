/*
 * Registers this device for the logged-in user. It reuses the id cached in PreferencesHelper, or
 * else falls back to the Umeng push registration id and caches that. It then builds a POST,
 * without a success listener, carrying the user id, the platform and that device id. When neither
 * source gives a value, nothing is stored and no HttpTask is assigned.
 */
package com.zenderia.kidsbang.tasks.home;

import android.content.Context;

import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpTask;
import com.umeng.message.UmengRegistrar;

public class UploadDeviceIdTask extends BaseTask {

	private final String PLATFORM = "android";

	public UploadDeviceIdTask(Context context) {
		super(context);
		String mac = PreferencesHelper.getInstance().getMac();
		if (StringUtil.isEmpty(mac)) {
			mac = UmengRegistrar.getRegistrationId(context);
		}
		// Checked again because the Umeng fallback may also be empty.
		if (!StringUtil.isEmpty(mac)) {
			PreferencesHelper.getInstance().setMac(mac);
			HttpParameter httpParameter = new HttpParameter("POST");
			httpParameter.add("user_id", LoginHelper.getInstance()
					.getUserInfo().getId() + "");
			httpParameter.add("platform", PLATFORM);
			httpParameter.add("device_id", mac);
			mHttpTask = new HttpTask("http://app.service-host.example/My/uploadDeviceId", httpParameter);
		}
	}
}
