/*
 * Checks the order list across its five tabs and the coupon screen. order opens a tab by its label
 * and returns the list row once the given course title shows, so every check then reads views
 * inside that one row. redeem types a code into the coupon popup, waits for the expected answer
 * dialog and dismisses it. A test that points SERVER_PROPERTY at a closed port checks that the
 * failure text appears where the list would be.
 */
package com.zenderia.kidsbang.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CourseSignUpActivity;
import com.zenderia.kidsbang.activity.user.UserChildCommentActivity;
import com.zenderia.kidsbang.activity.user.UserCouponActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.network.HttpTask;

import org.junit.Test;

import static org.junit.Assert.*;

/** My orders in their five states, my coupons and redeeming a code. */
public class OrdersCouponsTest extends BackendTestBase {

	/** Opens the tab and gives the row of that order once it has loaded. */
	private static View order(UserOrderActivity orders, String tab, String title) throws Exception {
		// Tabs are searched only inside ll_tab_indicator, so a course title that matches a tab
		// label is never clicked by mistake.
		click(find(orders.findViewById(R.id.ll_tab_indicator), tab));
		idleUntil(() -> shown(orders, title) != null);
		return row(find(orders, title));
	}

	@Test
	public void ordersShowTheirStateAndLeadOn() throws Exception {
		loginDemo();
		UserOrderActivity orders = start(UserOrderActivity.class, null);
		View unpaid = order(orders, "未付款", "西双版纳雨林探秘");
		assertEquals("未付款", text(unpaid, R.id.tv_order_type));
		// An unpaid order shows price 8960, a description starting with one adult and one child,
		// and its action button reads as confirm payment in this state.
		assertEquals("8960", text(unpaid, R.id.tv_price).trim());
		assertTrue(text(unpaid, R.id.tv_description).startsWith("1x成人    1x孩子    20"));
		assertEquals("确认付款", text(unpaid, R.id.tv_apply_refund));
		click(find(unpaid, "查看详情"));
		// Details opens course 2 through the "course_id" extra.
		assertEquals(2, nextIntent().getIntExtra("course_id", 0));

		View paid = order(orders, "已付款", "小小机器人工程师");
		click(find(paid, "申请退款"));
		// Refund goes through a call dialog, and confirming it must start ACTION_CALL to the
		// number shown.
		assertEquals("客服电话：0123456789\n确定拨打？", dialogMessage());
		answer("确定");
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:0123456789"), call.getData());

		View refunded = order(orders, "已退款", "京都传统工艺体验");
		assertEquals("已退款", text(refunded, R.id.tv_order_type));
		click(find(refunded, "再次购买"));
		// Buy again opens the sign-up screen for course 6.
		assertEquals(6, nextIntent(CourseSignUpActivity.class).getIntExtra("course_id", 0));
		assertEquals("已取消", text(order(orders, "已取消", "故宫文物修复小课堂"), R.id.tv_order_type));
		assertEquals("已完成", text(order(orders, "已完成", "水彩与自然写生"), R.id.tv_order_type));
	}

	/** A first page that can't be had says why, in place of the spinner. */
	@Test
	public void aFailedFirstLoadSaysWhy() throws Exception {
		loginDemo();
		// The server is redirected after login, so only the screens' own requests fail.
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:1");
		UserOrderActivity orders = start(UserOrderActivity.class, null);
		click(find(orders.findViewById(R.id.ll_tab_indicator), "已完成"));
		idleUntil(() -> shown(orders, "网络连接失败，请稍候再试...") != null);
		UserChildCommentActivity comments = start(UserChildCommentActivity.class,
				new Intent().putExtra("child_id", 11));
		idleUntil(() -> shown(comments, "网络连接失败，请稍候再试...") != null);
		// The progress bar must be hidden once the error text takes its place.
		assertFalse(comments.findViewById(R.id.progressbar).isShown());
	}

	/** Types a code into the coupon popup and sends it; the answer's dialog is tapped away. */
	private static void redeem(UserCouponActivity coupons, String code, String message) throws Exception {
		click(coupons, R.id.rl_header_right);
		// The header's right button opens the popup, and popup() returns the one shown.
		PopupWindow popup = popup();
		type(popup.getContentView(), R.id.et_inputCode, code);
		click(popup.getContentView().findViewById(R.id.tv_send));
		// Only the exact expected message ends the wait, so any other answer fails the test
		// instead of being confirmed.
		idleUntil(() -> message.equals(dialogMessage()));
		answer("确定");
	}

	@Test
	public void aRedeemedCodeLandsOnceInThisPersonsList() throws Exception {
		loginNewUser();
		UserCouponActivity coupons = start(UserCouponActivity.class, null);
		// A fresh account starts with no usable coupons, which the empty view shows.
		idleUntil(() -> coupons.findViewById(R.id.ll_no_coupon_can_use).isShown());
		redeem(coupons, "WELCOME50", "兑换成功");
		ListView usable = (ListView) coupons.findViewById(R.id.lv_coupon_in);
		idleUntil(() -> shown(usable, "新人券") != null);
		assertEquals("50", text(row(find(usable, "新人券")), R.id.tv_price));
		assertFalse(coupons.findViewById(R.id.ll_no_coupon_can_use).isShown());

		// Each code draws one answer: the same code again, an unknown code, an expired code, and a
		// second valid one.
		redeem(coupons, "WELCOME50", "您已领取过该优惠券");
		redeem(coupons, "NOSUCHCODE", "券码无效");
		redeem(coupons, "SPRING30", "该优惠券已过期");
		redeem(coupons, "SUMMER200", "兑换成功");
		idleUntil(() -> shown(usable, "暑期券") != null);
		// Only the two redeemed coupons are usable, and the expired-list empty view stays shown,
		// so the expired code was added to neither list.
		assertEquals(2, usable.getAdapter().getCount());
		assertTrue(coupons.findViewById(R.id.ll_no_coupon_time_out).isShown());
	}
}
