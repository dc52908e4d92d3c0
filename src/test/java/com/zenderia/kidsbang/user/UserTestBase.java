package com.zenderia.kidsbang.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;

import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens: their toasts, verification codes, family forms and pictures. */
public abstract class UserTestBase extends BackendTestBase {

	/** Asks for a verification code; the stand-in's SMS comes back into the code field. */
	static void getCode(Activity a) throws Exception {
		click(a, R.id.rl_get_verify_code);
		// Exactly six characters in the field means the code arrived.
		idleUntil(() -> text(a, R.id.et_verify_code).length() == 6);
	}

	/** Saves the family form, confirms the backend's message, and sees the screen close. */
	static void saveAndConfirm(Activity a, String message) throws Exception {
		click(a, R.id.rl_save_and_back);
		idleUntil(() -> message.equals(dialogMessage()));
		answer("确定");
		// Answering the dialog must also close the screen.
		assertTrue(a.isFinishing());
	}

	/** The first form of a family screen's list (a child or a parent). */
	static View form(Activity a) {
		// getChildAt only sees rows that are laid out, so the first form must be on screen.
		return ((ListView) a.findViewById(R.id.list_view)).getChildAt(0);
	}

	/** A picture file of that size, as the gallery has it. */
	static File picture(int width, int height) throws Exception {
		File file = File.createTempFile("picked", ".png");
		// Nothing is drawn, so the picture is all black; only its size matters.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/**
	 * Chooses 从相册选择 in the MediaController dialog the screen opened, and gives the screen the
	 * gallery's answer for that file.
	 */
	static void pickFromGallery(Activity a, File file) {
		ShadowActivity.IntentForResult asked = pickFromGallery(a);
		// The gallery intent is consumed here, so later checks of the next started activity do not
		// find it.
		shadowOf(a).getNextStartedActivity();
		// The gallery's answer: RESULT_OK, with the file's URI as data.
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** The name on the Mine tab's child panel. */
	static String childShown(Activity main) {
		return text(main.findViewById(R.id.child_item), R.id.tv_child_name);
	}

	/** The main screen on its Mine tab. */
	static MainTabActivity mine() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		click(tab(main, 3));
		return main;
	}
}
