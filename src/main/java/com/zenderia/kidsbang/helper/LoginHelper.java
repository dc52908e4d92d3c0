/*
 * Caches the current user and child stored by PreferencesHelper, loading both through reload when
 * the single instance is created. setUserInfo and setChild write through to preferences, and
 * loginOut clears them, which resets the stored uid to "0", then reloads. isLogin reports a login
 * only for a user id above zero.
 */
package com.zenderia.kidsbang.helper;

import android.util.Log;

import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.UserModel;

import java.util.List;

public class LoginHelper {
	private static final String TAG = "LoginHelper";

	private UserModel mUserModel = null;
	private ChildModel mChildModel = null;
	private static LoginHelper INSTANCE = null;

	private LoginHelper() {
		reload();
	}

	public static synchronized LoginHelper getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new LoginHelper();
		}
		return INSTANCE;
	}

	public void reload() {
		mUserModel = PreferencesHelper.getInstance().loadUserInfo();
		mChildModel = PreferencesHelper.getInstance().loadChild();
		Log.e(TAG, "reload->" + mUserModel.toString()
				+ (mChildModel != null ? mChildModel.toString() : "null"));
	}

	public void setUserInfo(UserModel userInfo) {
		this.mUserModel = userInfo;
		PreferencesHelper.getInstance().updateUserInfo(mUserModel);

		if (mUserModel.getChild() != null && mUserModel.getChild().size() > 0) {
			ChildModel child = mUserModel.getChild().get(0);
			if (child != null) {
				setChild(child);
			}
		}
		
		// A child with id 0 is replaced by the one in preferences, which loadChild builds with id
		// 0 when none was saved.
		if(mChildModel.getId()==0){
			mChildModel=PreferencesHelper.getInstance().loadChild();
		}
	}

	public UserModel getUserInfo() {
		return mUserModel;
	}

	public void setChild(ChildModel child) {
		this.mChildModel = child;
		PreferencesHelper.getInstance().updateChild(mChildModel);
	}

	public ChildModel getChild() {
		if (mChildModel == null) {
			mChildModel = PreferencesHelper.getInstance().loadChild();
		}
		Log.e(TAG,
				"getChild->"
						+ (mChildModel != null ? mChildModel.toString()
								: "null"));
		return mChildModel;
	}

	public List<ChildModel> getChildrenList() {

		// Reloads first, so the list comes from the child database for the stored uid.
		reload();
		
		if (isLogin()) {
			return mUserModel.getChild();
		}
		

		return null;
	}

	public void loginOut() {
		PreferencesHelper.getInstance().clear();
		reload();
	}

	public boolean isLogin() {
		Log.e(TAG, "uid=>" + mUserModel.getId() + ";" + mUserModel.getNickname() + ";" + mUserModel.getTelephone());
		return mUserModel.getId()>0;
		
		
		
	}

}
