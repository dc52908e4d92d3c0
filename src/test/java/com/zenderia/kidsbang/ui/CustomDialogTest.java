/*
 * Checks CustomDialog as two screens set it up. The main tabs' exit prompt has two buttons, and an
 * expired coupon's notice has only its left button. In both cases the left button closes the
 * dialog without finishing the screen.
 */
package com.zenderia.kidsbang.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.MainTabActivity;
import com.zenderia.kidsbang.activity.user.UserCouponActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * CustomDialog's buttons as its callers set them: two for type 5, one for type 2.
 */
public class CustomDialogTest extends BackendTestBase {

	@Test
	public void backOnTheMainTabsAsksAndCancelKeepsTheApp() throws Exception {
		MainTabActivity main = start(MainTabActivity.class, null);
		main.onBackPressed();
		Dialog dialog = dialog();
		assertEquals("您确定要退出开窍吗？", text(dialog, R.id.tv_message));
		assertEquals("取消", text(dialog, R.id.btn_left));
		// 确认 calls System.exit: only its text is checked
		assertEquals("确认", text(dialog, R.id.btn_right));

		// The left button cancels: it must close the dialog and leave the main screen running.
		dialog.findViewById(R.id.btn_left).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void expiredCouponTapShowsOneButton() throws Exception {
		loginDemo();
		// The coupon screen needs a logged-in user and a course_id, and its expired list must have
		// rows to tap.
		UserCouponActivity coupons = start(UserCouponActivity.class, new Intent().putExtra("course_id", 1));
		ListView expired = (ListView) coupons.findViewById(R.id.lv_coupon_out);
		assertTrue(expired.getAdapter().getCount() > 0);

		shadowOf(expired).performItemClick(0);
		Dialog dialog = dialog();
		assertEquals("该优惠券已过期，请选择其他优惠券", text(dialog, R.id.tv_message));
		assertEquals("确定", text(dialog, R.id.btn_left));
		// The right button is gone, not just blank, so only one button remains.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_right).getVisibility());

		dialog.findViewById(R.id.btn_left).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(coupons.isFinishing());
	}

	/** A text the dialog shows. */
	private static String text(Dialog dialog, int id) {
		// Checks the view is visible before reading it, so a hidden button with leftover text
		// fails; the text is read from the dialog's own decor view.
		assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
		return text(dialog.getWindow().getDecorView(), id);
	}
}
