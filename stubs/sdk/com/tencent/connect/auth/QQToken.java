// Stand-in for the QQ SDK (com.tencent.connect.auth): the session (openid and access token) of the
// person signed in with QQ.
package com.tencent.connect.auth;

public class QQToken {

	private String mOpenId;
	private String mAccessToken;
	private long mExpireTime;

	public String getOpenId() {
		return mOpenId;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	/**
	 * @param expiresIn 有效期（秒）
	 */
	public void setAccessToken(String token, String expiresIn) {
		mAccessToken = token;
		mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return null != mAccessToken && null != mOpenId && System.currentTimeMillis() < mExpireTime;
	}
}
