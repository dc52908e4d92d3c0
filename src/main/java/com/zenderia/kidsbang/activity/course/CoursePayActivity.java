/*
 * The screen works in one of two modes, chosen by whether a serialized order arrived under model.
 * In the first it signs up anew, with details passed as separate extras; in the second it repays
 * an existing order. Both modes fill the same summary views and let the user pick a coupon whose
 * amount is taken off the shown price. Both send a server request whose data becomes a WeChat pay
 * request. The course id, base price, coupon code and coupon amount are the state shared between
 * initViews, the coupon result and pay. The activity closes as soon as the pay request is handed
 * off.
 */
package com.zenderia.kidsbang.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.activity.user.UserCouponActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserOrderModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.BaseTask;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.course.CoursePayAgainTask;
import com.zenderia.kidsbang.tasks.course.CourseSignUpTask;

import java.text.DecimalFormat;

/**
 * 支付：报名页传来的新订单（image、name、courseId、time、children、parents、price、remark、is_front），
 * 或订单列表传来的未付款订单（model）。可选一张优惠券，下单（CourseSignUpTask）或重新支付
 * （CoursePayAgainTask）后用微信支付，结果由 WXPayEntryActivity 显示。
 */
public class CoursePayActivity extends BaseActivity {
	private final String TAG = "CoursePayActivity";
	/**
	 * Request code for the coupon picker; onActivityResult acts only on this code together with
	 * RESULT_OK.
	 */
	private static final int REQUEST_COUPON = 1;

	private CommonHeaderController mCommonHeaderController;
	private TextView mTvCoupon;
	private TextView mTvPrice;
	private IWXAPI mApi;

	// 未付款的订单；新订单时为 null
	private UserOrderModel mOrderModel;
	private int mCourseId;
	/**
	 * Base price before any coupon, taken from the order or from the price extra (0 if missing).
	 */
	private double mPrice;
	/**
	 * Coupon amount, 0 until a coupon is picked; showPrice subtracts it.
	 */
	private double mCouponPrice;
	/**
	 * Coupon code sent with the order; null when no coupon was picked.
	 */
	private String mCouponCode;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_pay);
		mView = findViewById(R.id.parent);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCommonHeaderController.setTitle("支付");
	}

	@Override
	public void initViews() {
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		mOrderModel = (UserOrderModel) intent.getSerializableExtra("model");
		String image, name, time, children, parents, remark;
		if (mOrderModel != null) {
			// The order holds the course id and price as strings; they are parsed here, and a
			// non-numeric value throws NumberFormatException.
			mCourseId = Integer.valueOf(mOrderModel.getCourse_id());
			image = mOrderModel.getImages();
			name = mOrderModel.getOrder_title();
			time = mOrderModel.getTravel_time();
			children = mOrderModel.getChild_id();
			parents = mOrderModel.getParent_id();
			remark = mOrderModel.getRemark();
			mPrice = Double.valueOf(mOrderModel.getPrice());
		} else {
			// New order: each missing extra falls back to null, 0 or false.
			mCourseId = intent.getIntExtra("courseId", 0);
			image = intent.getStringExtra("image");
			name = intent.getStringExtra("name");
			time = intent.getStringExtra("time");
			children = intent.getStringExtra("children");
			parents = intent.getStringExtra("parents");
			remark = intent.getStringExtra("remark");
			mPrice = intent.getDoubleExtra("price", 0);
			// 定金课程：付的是定金
			if (intent.getBooleanExtra("is_front", false)) {
				((TextView) findViewById(R.id.tv_total_price)).setText("应付定金");
			}
		}

		new AsyncImageLoader(image, (ImageView) findViewById(R.id.iv_course_image)).start();
		((TextView) findViewById(R.id.tv_course_name)).setText(name);
		((TextView) findViewById(R.id.tv_go_out_time)).setText(time);
		((TextView) findViewById(R.id.tv_people)).setText(count(parents) + "x成人    " + count(children) + "x孩子");
		((TextView) findViewById(R.id.tv_remark)).setText(remark);
		mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPrice.setTypeface(FontHelper.getInstance().getFont());
		// Shows the base price now; it is shown again after a coupon is chosen.
		showPrice();

		// Both rows route to this activity's onClick, which first passes the click to
		// BaseActivity.
		findViewById(R.id.rl_coupon).setOnClickListener(this);
		findViewById(R.id.rl_goto_pay).setOnClickListener(this);
	}

	/**
	 * 逗号分隔的 id 个数
	 */
	private int count(String ids) {
		int number = 0;
		if (!StringUtil.isEmpty(ids)) {
			for (String id : ids.split(",")) {
				// Empty pieces are skipped, so "3,,4," counts 2.
				if (!StringUtil.isEmpty(id)) {
					number++;
				}
			}
		}
		return number;
	}

	/**
	 * 应付金额 = 价格 - 优惠券，不低于 0
	 */
	private void showPrice() {
		// The pattern 0.## drops trailing zeros. A price of 100 with a 20.5 coupon shows 79.5, and
		// a coupon larger than the price shows 0.
		mTvPrice.setText(new DecimalFormat("0.##").format(Math.max(0, mPrice - mCouponPrice)));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_coupon:
				Intent intent = new Intent(mContext, UserCouponActivity.class);
				intent.putExtra("course_id", mCourseId);
				startActivityForResult(intent, REQUEST_COUPON);
				break;
			case R.id.rl_goto_pay:
				pay();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) {
			// The picker returns a code, the amount as a string and a type label; the amount must
			// parse as a number or Double.valueOf throws.
			mCouponCode = data.getStringExtra("vcode");
			mCouponPrice = Double.valueOf(data.getStringExtra("price"));
			// Picking another coupon replaces the earlier one rather than adding to it.
			mTvCoupon.setText(data.getStringExtra("type") + " -¥" + data.getStringExtra("price"));
			showPrice();
		}
	}

	/**
	 * 新订单先报名下单，未付款订单重新生成预付单；两者都回来微信支付的参数
	 */
	private void pay() {
		// One callback serves both tasks: on success the response data holds the pay parameters;
		// otherwise the server's message is shown.
		HttpSuccessListener listener = new HttpSuccessListener() {
			@Override
			public void finish(HttpTaskResult result) {
				if (result.getStatus()) {
					sendPayReq(result.getData());
				} else {
					showToast(result.getMessage());
				}
			}
		};
		BaseTask task;
		if (mOrderModel != null) {
			// Repayment sends only the order id, the pay method and the coupon code.
			task = new CoursePayAgainTask(mContext, mOrderModel.getId(), CourseSignUpTask.METHOD_WXPAY, mCouponCode,
					listener);
		} else {
			Intent intent = getIntent();
			// A new order re-reads the detail extras, including invoice, which initViews never
			// reads. It sends the base price, not the discounted one. It also needs a logged-in
			// user, because getUserInfo is dereferenced directly.
			task = new CourseSignUpTask(mContext, mCourseId, LoginHelper.getInstance().getUserInfo().getId(),
					CourseSignUpTask.METHOD_WXPAY, intent.getStringExtra("time"), intent.getStringExtra("children"),
					intent.getStringExtra("parents"), mPrice, mCouponCode, intent.getStringExtra("remark"),
					intent.getStringExtra("invoice"), listener);
		}
		task.setCustomDialog();
		task.start();
	}

	/**
	 * 调起微信支付；支付结果回到 WXPayEntryActivity
	 */
	private void sendPayReq(String data) {
		// The response JSON's lowercase keys map one-to-one onto PayReq fields; fastjson's
		// getString leaves a field null when its key is missing.
		JSONObject json = JSON.parseObject(data);
		PayReq req = new PayReq();
		req.appId = json.getString("appid");
		req.partnerId = json.getString("partnerid");
		req.prepayId = json.getString("prepayid");
		req.nonceStr = json.getString("noncestr");
		req.timeStamp = json.getString("timestamp");
		req.packageValue = json.getString("package");
		req.sign = json.getString("sign");
		mApi.sendReq(req);
		// The screen closes right after the request is sent, whether or not sendReq accepted it.
		finish();
	}
}
