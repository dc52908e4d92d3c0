/*
 * Stand-in for the app's backend on the loopback (the app's HttpTask sends every URL here when the
 * system property kidsbang.server is set), and for the two sign-in services it calls: WeChat's
 * open API (/sns/oauth2/access_token, /sns/userinfo) and Weibo's /2/users/show.json; Backend also
 * answers for WeChat's pay server (/pay/wxpay). It also serves the pictures of its data and the
 * uploaded ones under /images/.
 * Start: BackendServer.start(port).url(); from a shell: main [port] (default 8090).
 */
package com.zenderia.kidsbang.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Sends every request through handle, which records each path's parameters for lastCall and then
 * routes the request: /images/ paths are served from uploads or the image folder, the three
 * sign-in paths are answered by the WeChat and Weibo methods, and every other path goes to
 * Backend.call, wrapped as status/msg/data JSON. Access to the sign-in maps and the recorded calls
 * is locked on this object, and Backend state is locked on mBackend.
 */
public class BackendServer {
	/** Starting data and pictures, relative to the project root (where Maven runs). */
	static final String DATA = "stubs/server/backend.json";
	static final String IMAGES = "stubs/server/images/";

	private final HttpServer mServer;
	private final Backend mBackend;
	// 微信登录：access_token -> openid，用过的 code
	private final Map<String, String> mWxTokens = new HashMap<String, String>();
	private final Set<String> mWxCodes = new HashSet<String>();
	// 每个路径最近一次请求的参数：测试看 app 发了什么
	private final Map<String, Map<String, String>> mLastCalls = new HashMap<String, Map<String, String>>();

	private BackendServer(HttpServer server, Backend backend) {
		mServer = server;
		mBackend = backend;
	}

	/** Starts a server with fresh state from the starting data; port 0 takes any free port. */
	public static BackendServer start(int port) {
		try {
			String data = new String(Files.readAllBytes(Paths.get(DATA)), "UTF-8");
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			final BackendServer backend = new BackendServer(server, new Backend(JSON.parseObject(data)));
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					backend.handle(exchange);
				}
			});
			server.start();
			return backend;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	/** The parameters of the app's latest request to that path, or null when it sent none. */
	public synchronized Map<String, String> lastCall(String path) {
		return mLastCalls.get(path);
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println(server.url());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = params(exchange);
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			synchronized (this) {
				mLastCalls.put(path, params);
			}
			if (path.startsWith("/images/")) {
				image(exchange, path.substring("/images/".length()));
			} else if ("/sns/oauth2/access_token".equals(path)) {
				send(exchange, 200, "application/json; charset=utf-8", json(wxAccessToken(params)));
			} else if ("/sns/userinfo".equals(path)) {
				send(exchange, 200, "application/json; charset=utf-8", json(wxUserInfo(params, base)));
			} else if ("/2/users/show.json".equals(path)) {
				send(exchange, 200, "application/json; charset=utf-8", json(weiboUser(params, base)));
			} else {
				JSONObject answer = new JSONObject();
				synchronized (mBackend) {
					try {
						Backend.Reply reply = mBackend.call(path, params, base);
						if (reply == null) {
							send(exchange, 404, "text/plain; charset=utf-8", bytes("no such call: " + path));
							return;
						}
						answer.put("status", 1);
						answer.put("msg", reply.msg);
						answer.put("data", reply.data);
					} catch (Backend.Fail fail) {
						answer.put("status", 0);
						answer.put("msg", fail.getMessage());
					}
				}
				send(exchange, 200, "application/json; charset=utf-8", json(answer));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", bytes(String.valueOf(e)));
		}
	}

	/** The query's parameters and, for a POST, the form's (UTF-8). */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		for (String form : new String[] {query, body.toString("UTF-8")}) {
			if (form == null) {
				continue;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}

	private void image(HttpExchange exchange, String name) throws IOException {
		byte[] data;
		synchronized (mBackend) {
			data = mBackend.upload(name);
		}
		Path file = Paths.get(IMAGES, name).normalize();
		if (data == null && file.startsWith(Paths.get(IMAGES)) && Files.isRegularFile(file)) {
			data = Files.readAllBytes(file);
		}
		if (data == null) {
			send(exchange, 404, "text/plain; charset=utf-8", bytes("no such image: " + name));
			return;
		}
		String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		send(exchange, 200, "image/" + ("jpg".equals(type) ? "jpeg" : type), data);
	}

	// ---------------------------------------------------------------- WeChat and Weibo sign-in

	/** The WeChat stand-in hands out codes "<openid>.<nonce>"; each code is good once. */
	private synchronized JSONObject wxAccessToken(Map<String, String> p) {
		// WeChat's real endpoint also requires appid, secret and grant_type=authorization_code,
		// but this stub reads only code and ignores the other parameters.
		String code = p.get("code");
		JSONObject o = new JSONObject();
		if (code == null || code.lastIndexOf('.') <= 0 || !mWxCodes.add(code)) {
			o.put("errcode", 40029);
			o.put("errmsg", "invalid code");
			return o;
		}
		String openid = code.substring(0, code.lastIndexOf('.'));
		String token = UUID.randomUUID().toString().replace("-", "");
		mWxTokens.put(token, openid);
		o.put("access_token", token);
		// The reply says 7200 seconds, but tokens stored in mWxTokens never expire here, whereas
		// WeChat's tokens stop working after that time.
		o.put("expires_in", 7200);
		o.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
		o.put("openid", openid);
		o.put("scope", "snsapi_userinfo");
		o.put("unionid", "u" + openid);
		return o;
	}

	private synchronized JSONObject wxUserInfo(Map<String, String> p, String base) {
		String openid = p.get("openid");
		JSONObject o = new JSONObject();
		if (openid == null || !openid.equals(mWxTokens.get(p.get("access_token")))) {
			o.put("errcode", 40001);
			o.put("errmsg", "invalid credential, access_token is invalid or not latest");
			return o;
		}
		o.put("openid", openid);
		o.put("nickname", "微信用户" + tail(openid));
		o.put("sex", 1);
		o.put("language", p.get("lang"));
		o.put("province", "北京");
		o.put("city", "北京");
		o.put("country", "中国");
		o.put("headimgurl", base + "/images/user.png");
		o.put("privilege", new JSONArray());
		o.put("unionid", "u" + openid);
		return o;
	}

	private static JSONObject weiboUser(Map<String, String> p, String base) {
		String uid = p.get("uid");
		JSONObject o = new JSONObject();
		// Weibo rejects an invalid or expired access_token, but this stub accepts any token that
		// is present.
		if (uid == null || uid.length() == 0 || p.get("access_token") == null) {
			o.put("error", "missing uid or access_token");
			o.put("error_code", 10016);
			return o;
		}
		o.put("id", uid.matches("\\d+") ? (Object) Long.valueOf(uid) : uid);
		o.put("idstr", uid);
		o.put("screen_name", "微博用户" + tail(uid));
		o.put("avatar_hd", base + "/images/user.png");
		return o;
	}

	private static String tail(String id) {
		return id.substring(Math.max(0, id.length() - 4));
	}

	// ---------------------------------------------------------------- replies

	private static byte[] json(Object o) {
		return bytes(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
	}

	private static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
