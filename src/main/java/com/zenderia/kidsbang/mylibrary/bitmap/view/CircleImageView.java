/*
 * ImageView that clips its drawing to the largest circle centered in the view and can load its
 * image through AsyncImageLoader. Each loadImageFromURL call starts a new loader that tags this
 * view with the url, so only the last url requested ends up shown. The variants with a resource
 * show that image first.
 */
package com.zenderia.kidsbang.mylibrary.bitmap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.listener.MediaLoadListener;

/**
 * 圆形头像：图片裁成控件中心的圆；url 可以是网络地址或本地文件路径
 */
public class CircleImageView extends ImageView {

	/**
	 * Reused for every draw and reset each time, so onDraw allocates no new Path.
	 */
	private final Path mPath = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImageFromURL(String url) {
		new AsyncImageLoader(url, this).start();
	}

	public void loadImageFromURL(String url, int defaultResId) {
		loadImageFromURL(url, null, defaultResId);
	}

	/**
	 * 先显示默认图，加载成功后换成 url 的图片
	 */
	public void loadImageFromURL(String url, MediaLoadListener listener, int defaultResId) {
		// The default image shows at once. If loading fails it stays, because the loader never
		// sets a null bitmap.
		setImageResource(defaultResId);
		new AsyncImageLoader(url, this).setMediaLoadListener(listener).start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The radius is half the shorter side; e.g. a 200x100 view gets a circle of radius 50 at
		// (100, 50), and the rest of the wide side is cut off.
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// save and restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
