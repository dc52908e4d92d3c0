/*
 * Runs MediaController on a bare host activity and feeds it picker results as onActivityResult
 * calls. With a content Uri, the Gallery provider reports image/png; with a zoom set, the picture
 * reaches the listener as a png scaled to that size. A file Uri has no type, and without a zoom it
 * is copied byte for byte as jpg. A result with another request code, or a cancelled one, leaves
 * the listener fields null.
 */
package com.zenderia.kidsbang.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.controller.user.MediaController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picture picked from the gallery through MediaController reaches its listener as a file; the
 * host forwards its activity results to the controller, as the app's screens do.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaControllerTest extends BackendTestBase {

	/** The gallery app's provider: it tells the type of its pictures. */
	public static class Gallery extends ContentProvider {
		/**
		 * Only the type is answered here; the picture's bytes are registered on the shadow content
		 * resolver by the test itself.
		 */
		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private Activity mHost;
	private MediaController mController;
	/**
	 * mPath and mType stay null until the listener runs, which is how a test sees that a result
	 * was ignored.
	 */
	private String mPath;
	private String mType;

	@Before
	public void setUp() {
		mHost = Robolectric.buildActivity(Activity.class).setup().get();
		mController = new MediaController(mHost, null);
		mController.setMediaSuccessListener(new MediaController.MediaSuccessListener() {
			@Override
			public void onFileSelected(String filePath, String fileType) {
				mPath = filePath;
				mType = fileType;
			}
		});
	}

	@Test
	public void pngFromTheGalleryComesBackAsPngScaledToTheZoom() throws Exception {
		// Registers the provider under the authority gallery, the host of the Uri below, so
		// getType answers for it.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Uri picture = Uri.parse("content://gallery/images/7");
		// The picture is 300 by 200, and the zoom of 120 by 120 must come back square, so the 3:2
		// shape is not kept.
		shadowOf(mHost.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(image(300, 200, Bitmap.CompressFormat.PNG)));
		mController.setPhotoZoom(120, 120);

		ShadowActivity.IntentForResult pick = openGallery();
		mController.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(picture));

		assertEquals("png", mType);
		assertTrue(mPath, mPath.endsWith(".png"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the header of the written file, to check its format and size without
		// loading pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPath, options);
		assertEquals("image/png", options.outMimeType);
		assertEquals(120, options.outWidth);
		assertEquals(120, options.outHeight);
	}

	@Test
	public void fileWithoutZoomIsCopiedAsJpgAndOtherResultsAreIgnored() throws Exception {
		// a file manager hands back a file Uri, with no type
		byte[] jpeg = image(80, 60, Bitmap.CompressFormat.JPEG);
		File file = new File(mHost.getFilesDir(), "IMG_9");
		Files.write(file.toPath(), jpeg);
		Uri picture = Uri.fromFile(file);
		// This pick's request code is the one the accepted result uses below.
		ShadowActivity.IntentForResult pick = openGallery();
		Intent data = new Intent().setData(picture);

		// another controller's request, and a pick the person cancelled
		new MediaController(mHost, null).openMediaDialog();
		int other = pickFromGallery(mHost).requestCode;
		mController.onActivityResult(other, Activity.RESULT_OK, data);
		mController.onActivityResult(pick.requestCode, Activity.RESULT_CANCELED, data);
		assertNull(mPath);

		mController.onActivityResult(pick.requestCode, Activity.RESULT_OK, data);
		assertEquals("jpg", mType);
		assertTrue(mPath, mPath.endsWith(".jpg"));
		// Without a zoom the file is copied unchanged, so its bytes equal the source.
		assertArrayEquals(jpeg, Files.readAllBytes(Paths.get(mPath)));
	}

	/** Opens the picker and takes "从相册选择", as a person does. */
	private ShadowActivity.IntentForResult openGallery() {
		mController.openMediaDialog();
		ShadowActivity.IntentForResult pick = pickFromGallery(mHost);
		assertEquals("image/*", pick.intent.getType());
		return pick;
	}

	/**
	 * Fills a bitmap with one opaque colour and encodes it at quality 90; PNG ignores the quality,
	 * JPEG uses it.
	 */
	private static byte[] image(int width, int height, Bitmap.CompressFormat format) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}
}
