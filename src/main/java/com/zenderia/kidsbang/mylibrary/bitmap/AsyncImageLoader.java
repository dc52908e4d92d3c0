/*
 * Loads one image per instance. start() tags the view with the url, then checks the shared
 * in-memory LRU cache. On a miss, it hands the work to a single background thread that reads or
 * downloads the file and decodes it. The result comes back through a main-thread Handler to
 * finish(). finish() sets the bitmap only if the view's tag still equals this url, then calls the
 * listener with the local path. The cache and the executor are static, so all loaders share them
 * and downloads run one at a time in request order.
 */
package com.zenderia.kidsbang.mylibrary.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.mylibrary.bitmap.listener.MediaLoadListener;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：内存缓存 -> 文件缓存（应用 cache 目录）-> 网络；url 也可以是本地文件路径。
 * 结果在主线程设到 ImageView 上并回调监听器。ImageView 的 tag 记着它最后请求的 url，
 * 列表复用的行不会被旧请求的图片覆盖。
 */
public class AsyncImageLoader {

	/**
	 * Connect and read timeouts in milliseconds, 15 s each.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * One thread serves all loaders, so tasks run in order. A later request for the same url finds
	 * the file an earlier task already wrote and skips the download.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	/**
	 * The cache is bounded by total bitmap bytes, not by entry count: 8 MiB in all. A 1024x1024
	 * ARGB_8888 bitmap (4 MiB) fills half of it.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final String mUrl;
	private final ImageView mImageView;
	private MediaLoadListener mListener;

	public AsyncImageLoader(String url, ImageView imageView) {
		mUrl = url;
		mImageView = imageView;
	}

	public AsyncImageLoader(String url) {
		this(url, null);
	}

	public AsyncImageLoader setMediaLoadListener(MediaLoadListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Call on the main thread: on an empty url or a cache hit, finish touches the view and
	 * listener right away, without a handler.
	 */
	public void start() {
		if (mImageView != null) {
			// The tag is set before any early return, so a newer request always replaces an older
			// one's claim on the view, even when the url is empty.
			mImageView.setTag(mUrl);
		}
		if (StringUtil.isEmpty(mUrl)) {
			// With an empty url, the listener gets a null path and null bitmap at once, and the
			// view keeps what it shows.
			finish(null, null);
			return;
		}
		final File file = getLocalFile();
		Bitmap cached = CACHE.get(mUrl);
		if (cached != null) {
			// A cache hit still reports a path: the local path itself, or the cache file name for
			// a web url.
			finish(file.getPath(), cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The path is passed only on success, so a null path signals failure just
						// as a null bitmap does.
						finish(null == bitmap ? null : file.getPath(), bitmap);
					}
				});
			}
		});
	}

	/**
	 * 网络图片缓存为 md5(url).扩展名，扩展名留给上传时用
	 */
	private File getLocalFile() {
		// Both http and https urls pass this test. Anything else is taken as a local file path and
		// used directly, with no copy in the cache directory.
		if (!mUrl.startsWith("http")) {
			return new File(mUrl);
		}
		// For example, a url ending in a.png gives png; when no extension is found, jpg is used.
		String extension = MimeTypeMap.getFileExtensionFromUrl(mUrl);
		return new File(new File(KidsBangApplication.getInstance().getCacheDir(), "images"),
				MD5.md5Encode(mUrl) + "." + (StringUtil.isEmpty(extension) ? "jpg" : extension));
	}

	/**
	 * Runs on the executor thread. A local path whose file is missing also reaches download; the
	 * URL cannot be built there, and the IOException is turned into null.
	 */
	private Bitmap load(File file) {
		try {
			if (!file.exists()) {
				download(file);
			}
			// decodeFile gives null for an unreadable or non-image file, and nothing is cached in
			// that case.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				CACHE.put(mUrl, bitmap);
			}
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 先写临时文件再改名，同一 url 并发下载时不会读到半个文件
	 */
	private void download(File file) throws IOException {
		// Creates the images directory on first use. The temp file goes in the same directory, so
		// the rename stays within one filesystem.
		file.getParentFile().mkdirs();
		HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		File temp = File.createTempFile("download", null, file.getParentFile());
		try {
			ImageLoader.copy(connection.getInputStream(), new FileOutputStream(temp));
			// After a successful rename, temp no longer exists, so the delete in finally only
			// removes leftovers from a failed copy.
			temp.renameTo(file);
		} finally {
			connection.disconnect();
			temp.delete();
		}
	}

	private void finish(String path, Bitmap bitmap) {
		// Comparing with the tag keeps a reused view that now wants a newer url from being
		// overwritten. A null bitmap never clears the view.
		if (bitmap != null && mImageView != null && mUrl.equals(mImageView.getTag())) {
			mImageView.setImageBitmap(bitmap);
		}
		if (mListener != null) {
			mListener.onLoad(path, bitmap);
		}
	}
}
