/*
 * Wraps one private SharedPreferences file, opened with the application instance, as a single
 * shared object. It stores the user's profile fields as strings, the selected child, cached home
 * and search JSON, the device MAC and a few flags and counters, each committed at once.
 * updateUserInfo also writes the user's children and parents through database managers keyed by
 * the uid string, and loadUserInfo reads the children back from there. clear writes default values
 * rather than removing keys, and leaves the JSON caches, MAC, flags and timestamp as they are.
 */
package com.zenderia.kidsbang.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

public class PreferencesHelper {

	public static final String KEY_TIME_STAMP = "key_time_stamp";
	public static final String SHOW_GUIDE_VIEW = "show_guide_view";

	public final String PREFER_NAME = "kidsbang.iml";
	private final String TAG = "PreferencesHelper";

	private final String USER_UID = "user_uid";
	private final String USER_NAME = "user_nickname";
	private final String USER_AVATAR = "user_avatar";
	private final String USER_RELATIONSHIP = "user_relationship";
	private final String USER_AREA_ID = "user_area_id";
	private final String USER_AREA = "user_area";
	private final String USER_TELEPHONE = "user_telephone";
	private final String USER_OPEN_ID_QQ = "user_open_id_qq";
	private final String USER_OPEN_ID_SINA = "user_open_id_sina";
	private final String USER_OPEN_ID_WX = "user_open_id_wx";
	private final String USER_EMAIL = "user_email";
	private final String USER_CDATE = "user_cdate";
	private final String USER_CREATE_TIME = "user_create_time";
	private final String CHILD_ID = "child_id";
	private final String CHILD_NAME = "child_nickname";
	private final String CHILD_AVATAR = "child_avatar";
	private final String IS_FIRST_LAUNCHER = "is_first_launcher";
	private final String DEVICE_MAC = "device_mac";
	private final String HOME_JSON_KEY = "home_json_key";
	private final String SEARCH_JSON_KEY = "search_json_key";

	private SharedPreferences mSharedPreferences;

	private static PreferencesHelper INSTANCE;

	private PreferencesHelper(Context context) {

		mSharedPreferences = context.getSharedPreferences(PREFER_NAME,
				Context.MODE_PRIVATE);
	}

	public SharedPreferences getSharedPreferences() {
		return mSharedPreferences;
	}

	public static synchronized PreferencesHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PreferencesHelper(KidsBangApplication.getInstance());
		}
		return INSTANCE;
	}

	public void updateUserInfo(UserModel userModel) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(USER_UID, "" + userModel.getId());
		editor.putString(USER_NAME, userModel.getNickname());
		editor.putString(USER_AVATAR, userModel.getAvatar());
		editor.putString(USER_RELATIONSHIP, userModel.getRelationship());
		editor.putString(USER_AREA_ID, userModel.getArea_id());
		editor.putString(USER_AREA, userModel.getArea());
		editor.putString(USER_TELEPHONE, userModel.getTelephone());
		editor.putString(USER_OPEN_ID_QQ, userModel.getOpen_id_qq());
		editor.putString(USER_OPEN_ID_SINA, userModel.getOpen_id_sina());
		editor.putString(USER_OPEN_ID_WX, userModel.getOpen_id_wx());
		editor.putString(USER_EMAIL, userModel.getEmail());
		editor.putString(USER_CDATE, userModel.getCdate());
		// Stored as a decimal string; loadUserInfo turns it back into a long, reading an empty
		// value as 0.
		editor.putString(USER_CREATE_TIME, "" + userModel.getCreate_time(1L));

		// These database writes run before commit and apart from it, so a failed commit leaves
		// them in place.
		ChildDBManager childDBManager = new ChildDBManager();
		childDBManager.addChildred("" + userModel.getId(), userModel.getChild());

		ParentDBManager parent = new ParentDBManager();
		parent.addParents("" + userModel.getId(), userModel.getParent());

		// commit writes synchronously and returns whether it succeeded; that result is not used
		// here.
		editor.commit();
	}

	public UserModel loadUserInfo() {
		// These defaults match what clear writes, so a fresh install and a logged-out state load
		// the same uid "0", nickname and empty fields.
		String uid = mSharedPreferences.getString(USER_UID, "0");
		String nickname = mSharedPreferences.getString(USER_NAME, "开窍");
		String profile = mSharedPreferences.getString(USER_AVATAR, "");
		String relationship = mSharedPreferences.getString(USER_RELATIONSHIP,
				"");
		String area = mSharedPreferences.getString(USER_AREA, "");
		String telephone = mSharedPreferences.getString(USER_TELEPHONE, "");
		String open_id_qq = mSharedPreferences.getString(USER_OPEN_ID_QQ, "");
		String open_id_sina = mSharedPreferences.getString(USER_OPEN_ID_SINA,
				"");
		String open_id_wx = mSharedPreferences.getString(USER_OPEN_ID_WX, "");
		String email = mSharedPreferences.getString(USER_EMAIL, "");
		String create_time = mSharedPreferences.getString(USER_CREATE_TIME, "");

		// After clear the create time is "", so ctime stays 0 instead of Long.valueOf throwing on
		// an empty string.
		long ctime = 0;
		if (!StringUtil.isEmpty(create_time)) {
			ctime = Long.valueOf(create_time);
		}

		UserModel userModel = new UserModel(uid, nickname, telephone, profile,
				relationship, area, open_id_qq, open_id_sina, open_id_wx,
				email, ctime);

		ChildDBManager childDBManager = new ChildDBManager();
		// Children come from ChildDBManager by uid, not from these preferences.
		userModel.setChild(childDBManager.getChildredList(uid));

		return userModel;
	}

	public void updateChild(ChildModel childModel) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Kept as a decimal string that loadChild parses back with Integer.valueOf.
		editor.putString(CHILD_ID, "" + childModel.getId());
		editor.putString(CHILD_NAME, childModel.getNickname());
		editor.putString(CHILD_AVATAR, childModel.getAvatar());

		editor.commit();
	}

	public ChildModel loadChild() {
		String id = mSharedPreferences.getString(CHILD_ID, "0");
		String uid = mSharedPreferences.getString(USER_UID, "0");
		String nickname = mSharedPreferences.getString(CHILD_NAME, "开窍");
		String profile = mSharedPreferences.getString(CHILD_AVATAR, "");

		// An empty stored nickname falls back to the default one, and an empty child avatar falls
		// back to the user's avatar.
		if (StringUtil.isEmpty(nickname)) {
			nickname = "开窍";
		}
		if (StringUtil.isEmpty(profile)) {
			profile = mSharedPreferences.getString(USER_AVATAR, "");
		}

		// The default "0" yields child id 0, the value LoginHelper.setUserInfo checks for; a
		// non-numeric stored id makes Integer.valueOf throw NumberFormatException.
		ChildModel childModel = new ChildModel(Integer.valueOf(id), uid,
				nickname, profile);

		Log.e(TAG, "loadChild->" + childModel.toString());
		return childModel;
	}

	/**
	 * CHILD_ID and USER_UID are reset to "0", not emptied, so later Integer.valueOf and id
	 * comparisons still get a number.
	 */
	public void clear() {
		SharedPreferences.Editor editer = mSharedPreferences.edit();

		editer.putString(USER_UID, "0");
		editer.putString(USER_RELATIONSHIP, "");
		editer.putString(USER_AREA, "");
		editer.putString(USER_AREA_ID, "");

		editer.putString(USER_NAME, "开窍");
		editer.putString(USER_AVATAR, "");
		editer.putString(USER_TELEPHONE, "");
		editer.putString(USER_OPEN_ID_QQ, "");
		editer.putString(USER_OPEN_ID_SINA, "");
		editer.putString(USER_OPEN_ID_WX, "");
		editer.putString(USER_EMAIL, "");
		editer.putString(USER_CDATE, "");
		editer.putString(USER_CREATE_TIME, "");

		editer.putString(CHILD_ID, "0");
		editer.putString(CHILD_AVATAR, "");
		editer.putString(CHILD_NAME, "开窍");

		editer.commit();
	}

	public String getHomeJson() {
		return mSharedPreferences.getString(HOME_JSON_KEY, null);
	}

	public void setHomeJson(String json) {
		mSharedPreferences.edit().putString(HOME_JSON_KEY, json).commit();
	}

	/**
	 * Returns null when nothing is cached; ConditionHelper then reads its bundled search.json
	 * asset.
	 */
	public String getSearchJson() {
		return mSharedPreferences.getString(SEARCH_JSON_KEY, null);
	}

	public void setSearchJson(String json) {
		mSharedPreferences.edit().putString(SEARCH_JSON_KEY, json).commit();
	}

	public String getMac() {
		Log.e("PreferencesHelper-Mac", mSharedPreferences.getString(DEVICE_MAC, ""));
		return mSharedPreferences.getString(DEVICE_MAC, "");
	}

	public void setMac(String mac) {
		Log.e(TAG, mac);
		mSharedPreferences.edit().putString(DEVICE_MAC, mac).commit();
	}

	public boolean getIsFirstLauncher() {
		return mSharedPreferences.getBoolean(IS_FIRST_LAUNCHER, false);
	}

	public void setIsFirstLauncher(boolean isFirstLauncher) {
		mSharedPreferences.edit()
				.putBoolean(IS_FIRST_LAUNCHER, isFirstLauncher).commit();
	}

	public void setTimeStamp(int timestamp) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(KEY_TIME_STAMP, timestamp);
		edit.commit();
	}

	public int getTimeStamp() {
		// Returns 0 when no timestamp was ever saved.
		return mSharedPreferences.getInt(KEY_TIME_STAMP, 0);
	}

	public void setShowGuideView(boolean showGuideView) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean(SHOW_GUIDE_VIEW, showGuideView);
		edit.commit();
	}

	public boolean showGuideView() {
		// Defaults to true, so the guide shows until setShowGuideView(false) is stored.
		return mSharedPreferences.getBoolean(SHOW_GUIDE_VIEW, true);
	}
}
