/*
 * Holds an HTTP method string and an ordered list of name/value pairs; toString renders the pairs
 * as a query string in insertion order, so a=1 then b=2 gives ?a=1&b=2, and an empty list gives an
 * empty string.
 */
package com.zenderia.kidsbang.network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpParameter {
	private String mMethod = null;

	public List<NameValuePair> mParams = null;

	public HttpParameter(String method) {
		mParams = new ArrayList<NameValuePair>();
		this.mMethod = method;
	}

	public void add(String name, String value) {
		// Pairs with a null or empty name are skipped, but a null value is still added.
		if (null == name || name.length() == 0)
			return;
		mParams.add(new BasicNameValuePair(name, value));
	}

	public String toString() {
		String url = "";
		int length = mParams.size();
		for (int i = 0; i < length; i++)
			url = url + (i == 0 ? "?" : "&") + mParams.get(i).getName() + "="
					+ mParams.get(i).getValue();
		return url;
	}

	public List<NameValuePair> getParas() {
		return mParams;
	}

	public int size() {
		return mParams.size();
	}

	public String getHttpMethod() {
		return mMethod;
	}
}
