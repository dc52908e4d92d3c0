/*
 * Turns an image file into a data URI string for upload. It reads all the bytes into memory
 * through ImageLoader.copy and Base64-encodes them. A missing path or any read failure gives null.
 */
package com.zenderia.kidsbang.mylibrary.bitmap.utils;

import android.util.Base64;

import com.zenderia.kidsbang.mylibrary.bitmap.ImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64Utils {

	/**
	 * 上传用的图片数据：data:image/<类型>;base64,<文件内容>；没有路径（图片没加载到）或读不到文件时为 null
	 */
	public static String getUploadFileData(String filePath, String fileType) {
		if (StringUtil.isEmpty(filePath)) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageLoader.copy(new FileInputStream(filePath), out);
			// NO_WRAP keeps the Base64 text on one line, with no line breaks inside the URI.
			return "data:image/" + fileType + ";base64,"
					+ Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
