// Stand-in for the Umeng push SDK (com.umeng.message): the push device token of this device, made
// from the device's id (ANDROID_ID, or a random id kept once when the device has none).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (null == deviceId) {
			SharedPreferences prefs = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
			deviceId = prefs.getString("device_id", null);
			if (null == deviceId) {
				deviceId = UUID.randomUUID().toString();
				prefs.edit().putString("device_id", deviceId).apply();
			}
		}
		return UUID.nameUUIDFromBytes(deviceId.getBytes()).toString().replace("-", "");
	}
}
