package com.zenderia.kidsbang.tasks.course;

import android.content.Context;

import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpParameter;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTask;

public class CourseSignUpTask extends BaseTask {

	/**
	 * These are the accepted values for method and match the strings listed in the constructor's
	 * documentation.
	 */
	public static final String METHOD_WXPAY = "wxpay";
	public static final String METHOD_ALIPAY = "alipay";

	/**
	 * @param context
	 * @param courseId
	 *            课程ID
	 * @param userId
	 *            用户ID
	 * @param method
	 *            付款方式，包括 “alipay”（支付宝），“wxpay”（微信）
	 * @param time
	 *            上课日期
	 * @param children
	 * @param parent
	 * @param price
	 *            金额
	 * @param couponCode
	 *            优惠券code，没有用传null
	 * @param remark
	 *            备注
	 * @param invoice
	 *            发票抬头
	 * @param httpSuccessListener
	 */
	public CourseSignUpTask(Context context, int courseId, int userId,
			String method, String time, String children, String parent,
			double price, String couponCode, String remark, String invoice,
			HttpSuccessListener httpSuccessListener) {
		super(context);
		HttpParameter params = new HttpParameter("POST");
		params.add("course_id", "" + courseId);
		params.add("user_id", "" + userId);
		params.add("method", method);
		params.add("time", time);
		params.add("children", children);
		params.add("parent", parent);
		// price goes through Double.toString, so 99.5 becomes "99.5" and 100 becomes "100.0".
		// Values of 10^7 or more switch to exponent form, such as "1.0E7".
		params.add("price", "" + price);
		params.add("coupon", couponCode);
		params.add("remark", remark);
		params.add("invoice", invoice);

		mHttpTask = new HttpTask("https://app.courses.example/Course/signUp",
				params, httpSuccessListener);
	}

}
