/*
 * Offers two static helpers and one instance method. decode picks a power-of-two sample size from
 * the image bounds before decoding. copy pipes one stream into another and closes both. loadImage
 * ties decode to the screen width and sets the result on the view; the lazily created singleton
 * holds no state.
 */
package com.zenderia.kidsbang.mylibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 本地图片加载：按需缩小后显示
 */
public class ImageLoader {

	private static ImageLoader INSTANCE;

	/**
	 * synchronized so two threads cannot both create the instance.
	 */
	public static synchronized ImageLoader getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ImageLoader();
		}
		return INSTANCE;
	}

	/**
	 * 解码本地图片，缩到不小于屏幕宽度的最小尺寸
	 */
	public void loadImage(String path, ImageView imageView) {
		// Screen width is used for both bounds, so the shorter side of the image also stays at
		// least the screen width when the source allows it.
		int width = imageView.getResources().getDisplayMetrics().widthPixels;
		imageView.setImageBitmap(decode(path, width, width));
	}

	/**
	 * 以 2 的幂缩小解码，宽高都不小于 width x height
	 */
	public static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only pass fills outWidth and outHeight without allocating pixels; an unreadable
		// file leaves them unset, the loop below does not run, and the final decode returns null.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles only while the next halving still meets both bounds. For 4000x3000 against
		// 1080x1080: 2000x1500 fits, so the size becomes 2; 1000x750 does not, so the loop stops
		// and decodes at 2000x1500.
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把输入流写入输出流，写完关闭两者
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 only at end of stream, and count may be less than the buffer size.
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// Both streams are closed here even when a read or write fails, so callers must not
			// reuse them.
			in.close();
			out.close();
		}
	}
}
