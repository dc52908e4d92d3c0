/*
 * Follows a course from sign-up to payment. signUp opens CourseSignUpActivity for a course and
 * ticks the first given number of children and parents. pay taps pay on CoursePayActivity, goes
 * through WXPayEntryActivity, checks the result dialog and returns the order list it leads to.
 * WXAPIFactory.payPaid is a static switch that decides whether the payment answer is success. Only
 * onlyATestsPaidAnswerPaysTheOrder sets it, and the @After method clears it so it cannot carry
 * into later tests.
 */
package com.zenderia.kidsbang.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenderia.kidsbang.BackendTestBase;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.course.CoursePayActivity;
import com.zenderia.kidsbang.activity.course.CourseSignUpActivity;
import com.zenderia.kidsbang.activity.user.UserCouponActivity;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.network.HttpTask;
import com.zenderia.kidsbang.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, pay; the prices, the coupon and the pay answers they rest on. */
public class SignUpPayTest extends BackendTestBase {

	@After
	public void unpaid() {
		WXAPIFactory.payPaid = false;
	}

	/** The sign-up screen of a course with the chosen children and parents ticked. */
	private CourseSignUpActivity signUp(int courseId, int children, int parents) throws Exception {
		CourseSignUpActivity signUp = start(CourseSignUpActivity.class,
				new Intent().putExtra("course_id", courseId));
		// Cells are ticked by position from 0, so the first n children, then the first n parents,
		// are chosen.
		for (int i = 0; i < children; i++) {
			((GridView) signUp.findViewById(R.id.gv_children)).getChildAt(i).performClick();
		}
		for (int i = 0; i < parents; i++) {
			((GridView) signUp.findViewById(R.id.gv_parents)).getChildAt(i).performClick();
		}
		return signUp;
	}

	/** Pays on the pay screen; WeChat answers, and its result dialog leads to the orders' tab. */
	private UserOrderActivity pay(CoursePayActivity pay, String result) throws Exception {
		click(pay, R.id.rl_goto_pay);
		// The payment answer arrives through WXPayEntryActivity, whose dialog carries the result
		// text.
		next(WXPayEntryActivity.class);
		assertEquals(result, dialogMessage());
		answer("确定");
		return next(UserOrderActivity.class);
	}

	@Test
	public void signUpOneChildPayAndTheUnpaidOrderStands() throws Exception {
		loginDemo();
		CourseSignUpActivity signUp = signUp(1, 1, 0);
		// One child at 680 gives 680.0 here; the pay screen shows the same sum without the
		// decimal, with 0 adults and 1 child.
		assertEquals("680.0", text(signUp, R.id.tv_price));
		click(signUp, R.id.rl_goto_pay);
		CoursePayActivity pay = next(CoursePayActivity.class);
		assertEquals("奥森湿地自然观察营", text(pay, R.id.tv_course_name));
		assertEquals("0x成人    1x孩子", text(pay, R.id.tv_people));
		assertEquals("680", text(pay, R.id.tv_price));

		// payPaid is false, so payment fails; the pay screen finishes, and the order stays in the
		// list with its confirm-payment button.
		UserOrderActivity orders = pay(pay, "支付失败");
		assertTrue(pay.isFinishing());
		idleUntil(() -> shown(orders, "奥森湿地自然观察营") != null);
		assertNotNull(shown(row(find(orders, "奥森湿地自然观察营")), "确认付款"));
	}

	/** The invoice typed on the sign-up form reaches the backend with the order. */
	@Test
	public void theTypedInvoiceIsSentWithTheOrder() throws Exception {
		loginDemo();
		CourseSignUpActivity signUp = signUp(1, 1, 0);
		// The invoice fields are only sent with this toggle on.
		click(signUp, R.id.tb_is_need_ticket);
		type(signUp, R.id.et_ticket_head, "开窍文化");
		type(signUp, R.id.et_consignee, "王芳");
		click(signUp, R.id.rl_goto_pay);
		pay(next(CoursePayActivity.class), "支付失败");
		// The invoice reaches the backend as one string joined by '::': the two typed values, then
		// three fields left at 0.
		assertEquals("开窍文化::王芳::0::0::0", mServer.lastCall("/Course/signUp").get("invoice"));
	}

	@Test
	public void aChildAddedOnTheSpotCanBeChosen() throws Exception {
		loginDemo();
		CourseSignUpActivity signUp = signUp(1, 0, 0);
		GridView children = (GridView) signUp.findViewById(R.id.gv_children);
		// Cell 2 is the add cell, and tapping it asks before the create screen is opened for a
		// result.
		click(children.getChildAt(2));
		assertEquals("是否添加新的孩子", dialogMessage());
		answer("添加");
		Intent add = shadowOf(signUp).getNextStartedActivityForResult().intent;
		// The create screen is started by hand with the captured intent, then filled and saved.
		UserCreateChildActivity create = start(UserCreateChildActivity.class, add);
		type(create, R.id.et_name, "王豆豆");
		type(create, R.id.et_nick_name, "豆豆");
		click(create, R.id.rl_save_and_back);
		idleUntil(() -> "添加成功".equals(dialogMessage()));
		answer("确定");
		// Delivering RESULT_OK makes the sign-up screen reload its children; idleRequests lets
		// that reload answer before the new child is tapped, and "x1" means one child is chosen.
		shadowOf(signUp).receiveResult(add, Activity.RESULT_OK, null);
		idleRequests();
		click(find(children, "豆豆"));
		assertEquals("x1", text(signUp, R.id.tv_number_child));
	}

	/** A ticked child stays with that child, in whichever cell the grid shows it. */
	@Test
	public void aRecycledCellShowsItsOwnChoice() throws Exception {
		loginDemo();
		GridView children = (GridView) signUp(1, 1, 0).findViewById(R.id.gv_children);
		// Position 1 is drawn into cell 0, which was ticked; the result must show position 1's own
		// unticked state, so the toggle comes from the data, not from the reused view.
		View cell = children.getAdapter().getView(1, children.getChildAt(0), children);
		assertFalse(((ToggleButton) cell.findViewById(R.id.tb_selected)).isChecked());
	}

	/** With no course detail (its request failed), pay does nothing. */
	@Test
	public void payWaitsForTheCourse() throws Exception {
		loginDemo();
		// With the server unreachable the course detail never loads, and pay must start no screen.
		System.setProperty(HttpTask.SERVER_PROPERTY, "http://127.0.0.1:1");
		CourseSignUpActivity signUp = signUp(1, 0, 0);
		click(signUp, R.id.rl_goto_pay);
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void withoutAChildTheSignUpSaysSo() throws Exception {
		loginDemo();
		// One parent and no child: the form stops with a dialog and opens nothing.
		CourseSignUpActivity signUp = signUp(1, 0, 1);
		click(signUp, R.id.rl_goto_pay);
		assertEquals("您好像忘了这是小朋友的课程奥", dialogMessage());
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void pricesPerChildPerAdultOrTheDepositPerHead() throws Exception {
		loginDemo();
		// Course 1 charges per head: 2 children at 680 make 1360, plus 1 parent at 380, for 1740.
		CourseSignUpActivity plain = signUp(1, 2, 1);
		assertEquals("1360.0", text(plain, R.id.tv_price_child));
		assertEquals("380.0", text(plain, R.id.tv_price_parent));
		assertEquals("1740.0", text(plain, R.id.tv_price));
		assertEquals("费用统计", text(plain, R.id.tv_total_price));

		// Course 2 takes a deposit per head: one child and one parent give 2000, labelled as a
		// deposit on both screens.
		CourseSignUpActivity deposit = signUp(2, 1, 1);
		assertEquals("费用统计（定金）", text(deposit, R.id.tv_total_price));
		assertEquals("2000.0", text(deposit, R.id.tv_price));
		click(deposit, R.id.rl_goto_pay);
		CoursePayActivity pay = next(CoursePayActivity.class);
		assertEquals("应付定金", text(pay, R.id.tv_total_price));
		assertEquals("2000", text(pay, R.id.tv_price));
	}

	@Test
	public void aCouponComesOffThePriceAndIsUsedOnce() throws Exception {
		loginDemo();
		// One child and one parent: 680 + 380 = 1060 before any coupon.
		click(signUp(1, 1, 1), R.id.rl_goto_pay);
		CoursePayActivity pay = next(CoursePayActivity.class);
		click(pay, R.id.rl_coupon);
		// The coupon chooser is started for a result; the test runs it with the captured intent
		// and hands its result back.
		Intent choose = shadowOf(pay).getNextStartedActivityForResult().intent;
		UserCouponActivity coupons = start(UserCouponActivity.class, choose);
		click(find(coupons, "季节券"));
		// An expired coupon is refused with a dialog and is not chosen.
		assertEquals("该优惠券已过期，请选择其他优惠券", dialogMessage());
		click(find(coupons.findViewById(R.id.lv_coupon_in), "新人券"));
		shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
		assertEquals("新人券 -¥50", text(pay, R.id.tv_coupon));
		// The 50 coupon takes 1060 down to 1010.
		assertEquals("1010", text(pay, R.id.tv_price));

		UserOrderActivity orders = pay(pay, "支付失败");
		// The new order is listed with the discounted 1010.
		idleUntil(() -> shown(orders, "1010") != null);
		// Opened for course 7, the used coupon appears only in the unusable list and gets the same
		// refusal as an expired one.
		UserCouponActivity again = start(UserCouponActivity.class,
				new Intent().putExtra("course_id", 7));
		idleUntil(() -> shown(again, "新人券") != null);
		assertNull(shown(again.findViewById(R.id.lv_coupon_in), "新人券"));
		click(find(again.findViewById(R.id.lv_coupon_out), "新人券"));
		assertEquals("该优惠券已过期，请选择其他优惠券", dialogMessage());
	}

	@Test
	public void onlyATestsPaidAnswerPaysTheOrder() throws Exception {
		loginDemo();
		UserOrderActivity unpaid = start(UserOrderActivity.class, null);
		idleUntil(() -> shown(unpaid, "西双版纳雨林探秘") != null);
		// Paying an existing unpaid order opens the pay screen with that order's 1 adult, 1 child
		// and 8960.
		click(find(row(find(unpaid, "西双版纳雨林探秘")), "确认付款"));
		CoursePayActivity pay = next(CoursePayActivity.class);
		assertEquals("1x成人    1x孩子", text(pay, R.id.tv_people));
		assertEquals("8960", text(pay, R.id.tv_price));

		// With payPaid set, the payment answer is success and the order moves to the paid tab.
		WXAPIFactory.payPaid = true;
		UserOrderActivity paid = pay(pay, "支付成功");
		idleUntil(() -> shown(paid, "西双版纳雨林探秘") != null);
		assertEquals("已付款", text(row(find(paid, "西双版纳雨林探秘")), R.id.tv_order_type));
	}
}
