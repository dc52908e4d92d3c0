/*
 * Lets the user take a photo or pick an image, then hands the host a local file path and
 * extension. openMediaDialog starts the camera or the picker with this instance's request codes,
 * and the host forwards results to onActivityResult. That method copies a picked image into the
 * cache directory, optionally crops and scales it in place, then calls the listener. The camera
 * file chosen in the dialog lives in a field until its result arrives, so the result must reach
 * the same instance that opened the dialog.
 */
package com.zenderia.kidsbang.controller.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.mylibrary.bitmap.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图片：拍照或从相册选择，按 setPhotoZoom 的大小居中裁剪缩放后交给 MediaSuccessListener。
 * 宿主要把 onActivityResult 转给它；给了 Fragment 时从 Fragment 启动，结果回到 Fragment。
 */
public class MediaController extends BaseController {

	public interface MediaSuccessListener {
		void onFileSelected(String filePath, String fileType);
	}

	/** 每个实例一对自己的请求码（拍照、相册），同一宿主里的几个实例互不干扰 */
	private static int sInstanceCount = 0;

	/**
	 * Codes start at 0x1000 and step by two per instance; the 14-bit mask keeps the highest at
	 * 0x8fff, within the 16 bits Fragment.startActivityForResult allows. The third instance
	 * (counter 2) gets 0x1004 and 0x1005. After 16384 instances the codes repeat.
	 */
	private final int mCameraRequestCode = 0x1000 + 2 * (sInstanceCount++ & 0x3fff);
	private final int mGalleryRequestCode = mCameraRequestCode + 1;
	/**
	 * Target size for zoom; zoom runs only when both values are positive.
	 */
	private int mZoomWidth;
	private int mZoomHeight;
	/**
	 * Output file for the camera, set each time the camera item is chosen and read when its result
	 * comes back.
	 */
	private File mCameraFile;
	private MediaSuccessListener mListener;

	public MediaController(Context context, View view) {
		super(context, view);
		init();
	}

	public MediaController(Context context, Fragment fragment, View view) {
		super(context, view);
		mFragment = fragment;
		init();
	}

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
	}

	public void setPhotoZoom(int width, int height) {
		mZoomWidth = width;
		mZoomHeight = height;
	}

	public void setMediaSuccessListener(MediaSuccessListener listener) {
		mListener = listener;
	}

	public void openMediaDialog() {
		new AlertDialog.Builder(mContext).setItems(new String[] { "拍照", "从相册选择", "取消" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 2 (cancel) matches neither branch and just closes the dialog.
						if (which == 0) {
							// A fresh timestamped file in the app's external pictures directory;
							// the camera is told to write the photo there.
							mCameraFile = newFile(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "jpg");
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
							start(intent, mCameraRequestCode);
						} else if (which == 1) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							start(intent, mGalleryRequestCode);
						}
					}
				}).show();
	}

	private void start(Intent intent, int requestCode) {
		// Starting from the fragment makes the result arrive in that fragment's onActivityResult.
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other instances' codes are ignored, so a host can forward every
		// result to each instance.
		if (resultCode != Activity.RESULT_OK
				|| (requestCode != mCameraRequestCode && requestCode != mGalleryRequestCode)) {
			return;
		}
		try {
			String path;
			String extension;
			if (requestCode == mCameraRequestCode) {
				// The camera wrote straight to mCameraFile, so its path is used as it is.
				path = mCameraFile.getPath();
				extension = "jpg";
			} else {
				// 相册给的是 content Uri，先复制成缓存目录里的文件
				Uri uri = data.getData();
				// Only image/png keeps png; every other type, or an unknown one, is treated as
				// jpg.
				extension = "image/png".equals(mContext.getContentResolver().getType(uri)) ? "png" : "jpg";
				path = newFile(mContext.getCacheDir(), extension).getPath();
				ImageLoader.copy(mContext.getContentResolver().openInputStream(uri),
						new FileOutputStream(path));
			}
			// Without a size from setPhotoZoom, the file is passed on unscaled.
			if (mZoomWidth > 0 && mZoomHeight > 0) {
				zoom(path, extension);
			}
			if (mListener != null) {
				mListener.onFileSelected(path, extension);
			}
		} catch (IOException e) {
			e.printStackTrace();
			showToast("图片读取失败");
		}
	}

	/**
	 * 每次用新文件名，图片缓存按路径记，不会拿到上一张
	 */
	private File newFile(File dir, String extension) {
		return new File(dir, System.currentTimeMillis() + "." + extension);
	}

	/**
	 * 居中裁成目标宽高比，缩放到目标大小，写回原文件
	 */
	private void zoom(String path, String extension) throws IOException {
		Bitmap source = ImageLoader.decode(path, mZoomWidth, mZoomHeight);
		// Finds the largest crop with the target ratio that fits. A decoded 4000x3000 bitmap with
		// a 600x600 target gives width min(4000, 3000*600/600)=3000 and height 3000, cut from
		// x=500, y=0; integer division truncates.
		int width = Math.min(source.getWidth(), source.getHeight() * mZoomWidth / mZoomHeight);
		int height = width * mZoomHeight / mZoomWidth;
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
				(source.getHeight() - height) / 2, width, height);
		FileOutputStream out = new FileOutputStream(path);
		// Writes over the same path. Quality 90 affects JPEG only, since PNG is lossless and
		// ignores it.
		Bitmap.createScaledBitmap(cropped, mZoomWidth, mZoomHeight, true).compress(
				"png".equals(extension) ? CompressFormat.PNG : CompressFormat.JPEG, 90, out);
		out.close();
	}
}
