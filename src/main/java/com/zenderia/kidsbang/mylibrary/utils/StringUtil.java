/*
 * Null-tolerant string checks: each test treats null and a zero-length string as empty first, so
 * none of them throws on null input.
 */
package com.zenderia.kidsbang.mylibrary.utils;

import java.util.regex.Pattern;

public class StringUtil {
	public static final String DRAWABLE_SOURCE = "drawable://";

	/**
	 * Anchored, so the whole input must be 1, then a digit from 3 to 9, then nine digits, 11 in
	 * all. 13812345678 matches; 12812345678 does not.
	 */
	private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String s) {
		return null == s || s.length() == 0;
	}

	/**
	 * 大陆手机号：1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(String s) {
		return !isEmpty(s) && PHONE_NUMBER.matcher(s).matches();
	}

	/**
	 * drawable://资源ID 形式的图片地址
	 */
	public static boolean isDrawableSource(String url) {
		// Only the prefix is checked; whatever follows it is not validated.
		return !isEmpty(url) && url.startsWith(DRAWABLE_SOURCE);
	}
}
