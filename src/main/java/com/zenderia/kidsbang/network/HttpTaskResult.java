/*
 * Holds a request outcome that cannot be changed after construction: a success flag, a message and
 * a data string.
 */
package com.zenderia.kidsbang.network;

public class HttpTaskResult {
	private boolean mStatus;
	private String mMessage;
	private String mData;

	public HttpTaskResult(boolean status, String message, String data) {
		this.mStatus = status;
		this.mMessage = message;
		this.mData = data;
	}

	/**
	 * Builds a failure with only a message and null data; the no-argument form passes an empty
	 * message.
	 */
	public HttpTaskResult(String message) {
		this(false, message, null);
	}

	public HttpTaskResult() {
		this("");
	}

	public boolean getStatus() {
		return this.mStatus;
	}

	public String getMessage() {
		return this.mMessage;
	}

	public String getData() {
		return this.mData;
	}
}
