/*
 * Runs one HTTP request per start() on a new background thread and delivers the reply on the main
 * thread. request() builds a GET query or a form-encoded POST body with a token appended, and
 * returns the reply text, or null on any failure. The text is posted to deliver(), which drops it
 * unless its generation number still matches. That way, stop() or a later start() discards earlier
 * replies. A string listener gets the raw text; otherwise the plain listener gets it parsed by
 * parse(). An attached dialog is dismissed before either is called.
 */
package com.zenderia.kidsbang.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：在后台线程发送请求，在主线程回调
 */
public class HttpTask {
	private static final String TAG = "HttpTask";
	/**
	 * When this system property is set (e.g. http://127.0.0.1:8090), every request goes to that
	 * server instead of the URL's own scheme and host; the path and query stay.
	 */
	public static final String SERVER_PROPERTY = "kidsbang.server";
	/**
	 * Connect and read timeouts in milliseconds.
	 */
	private static final int TIMEOUT = 15000;

	private final String mUrl;
	private final HttpParameter mParams;
	private HttpSuccessListener mListener;
	private HttpSuccessStringListener mStringListener;
	private CustomDialog mDialog;
	/**
	 * volatile so isRunning() reads a current value from any thread without taking the lock.
	 */
	private volatile boolean mIsRunning = false;
	/**
	 * Counts start and stop calls, guarded by this object's lock. A reply is delivered only if no
	 * start or stop happened after the start that produced it.
	 */
	private int mGeneration = 0;

	public HttpTask(String url, HttpParameter params) {
		this.mUrl = url;
		this.mParams = params;
	}

	public HttpTask(String url, HttpParameter params, HttpSuccessListener listener) {
		this(url, params);
		this.mListener = listener;
	}

	public HttpTask(String url, HttpParameter params, HttpSuccessStringListener listener) {
		this(url, params);
		this.mStringListener = listener;
	}

	public void setDialog(CustomDialog dialog) {
		this.mDialog = dialog;
	}

	public synchronized void start() {
		// For example, start gives generation 1 and a second start gives 2; when the first reply
		// arrives, 1 != 2 and it is dropped.
		final int generation = ++mGeneration;
		final Handler handler = new Handler(Looper.getMainLooper());
		mIsRunning = true;
		// Each call gets a new thread and nothing is queued, so two starts can have requests in
		// flight at the same time.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = request();
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(generation, body);
					}
				});
			}
		}, TAG).start();
	}

	/**
	 * The request goes on, but its answer is dropped.
	 */
	public synchronized void stop() {
		mGeneration++;
		mIsRunning = false;
		dismissDialog();
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	private void deliver(int generation, String body) {
		synchronized (this) {
			// For a stale reply, mIsRunning and the dialog are left as the newer call set them.
			if (generation != mGeneration) {
				return;
			}
			mIsRunning = false;
		}
		// The dialog and listener calls run outside the lock, on the main thread.
		dismissDialog();
		// Each constructor sets at most one listener. With the two-argument constructor neither is
		// set, and the reply is dropped after the dialog closes.
		if (null != mStringListener) {
			mStringListener.finish(body);
		} else if (null != mListener) {
			mListener.finish(parse(body));
		}
	}

	private void dismissDialog() {
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * The backend answers {"status":1|0,"msg":"…","data":…}; data is handed on as JSON text, or as
	 * the plain string when it is one.
	 */
	static HttpTaskResult parse(String body) {
		// null from request() covers both network errors and non-200 replies; either way it
		// becomes a result built from a fixed message.
		if (null == body) {
			return new HttpTaskResult("网络连接失败，请稍候再试...");
		}
		try {
			JSONObject json = JSON.parseObject(body);
			Object data = json.get("data");
			String dataText = null;
			// For example, "data":"ok" gives ok, "data":{"a":1} gives {"a":1}, and a missing or
			// null data gives null.
			if (data instanceof String) {
				dataText = (String) data;
			} else if (null != data) {
				dataText = JSON.toJSONString(data);
			}
			// getIntValue gives 0 when status is missing, which counts as failure; only exactly 1
			// is success.
			return new HttpTaskResult(json.getIntValue("status") == 1, json.getString("msg"),
					dataText);
		} catch (RuntimeException e) {
			Log.e(TAG, "bad answer: " + body);
			return new HttpTaskResult("数据解析失败");
		}
	}

	/**
	 * Sends the request with the token added; gives the answer's text, or null when it failed.
	 */
	private String request() {
		HttpURLConnection connection = null;
		try {
			// The token goes after all other parameters, for both GET and POST.
			String token = "token=" + BaseTask.getToken(mUrl);
			boolean isGet = "GET".equalsIgnoreCase(mParams.getHttpMethod());
			String url = serverUrl(mUrl);
			if (isGet) {
				String query = mParams.toString();
				// An empty query gives url?token=…; otherwise the token joins the query with &.
				url = url + query + (query.length() == 0 ? "?" : "&") + token;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (!isGet) {
				StringBuilder form = new StringBuilder();
				// Each pair becomes name=value&, and a null value is sent as name=. The trailing &
				// is followed by the token, so the body never ends in &.
				for (NameValuePair pair : mParams.getParas()) {
					form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (null != pair.getValue()) {
						form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
					form.append('&');
				}
				form.append(token);
				byte[] bytes = form.toString().getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				// The body must be written before getResponseCode, which is the call that sends
				// the request and waits for the reply.
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			// Any status other than 200 is reported as null, the same as a network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, url + " -> " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8, whatever charset the response headers name.
			return answer.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, mUrl + " failed: " + e);
			return null;
		} finally {
			if (null != connection) {
				connection.disconnect();
			}
		}
	}

	static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (null == server || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path == -1 ? "" : url.substring(path));
	}
}
