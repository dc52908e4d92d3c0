/*
 * Offers a bottom-anchored sheet of share targets for one course model and sends that model's
 * link, title, description and image to the chosen target. The constructor inflates the layout,
 * registers the WeChat API handle and wires each row to onClick, which dispatches to a per-target
 * method and then closes the sheet. WeChat sharing loads the image asynchronously and builds its
 * request in the load callback. QQ and Qzone pass a parameter bundle to a fresh Tencent instance
 * whose listener reports the outcome in a dialog. While the sheet shows, the host activity window
 * is dimmed, and dismissal restores it.
 */
package com.zenderia.kidsbang.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.share.WBShareActivity;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.model.course.CourseCollectShareModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.bitmap.listener.MediaLoadListener;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.utils.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class SharePopupWindow extends PopupWindow implements OnClickListener {

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private final String TAG = SharePopupWindow.class.getSimpleName();

	/**
	 * Host activity, used for inflating, dimming its window, launching the Weibo activity and as
	 * the SDK context; the share callbacks still use it after the sheet has closed.
	 */
	private Activity mActivity;
	private View mView;
	private IWXAPI mIwxapi;
	private CourseCollectShareModel mModel;

	public SharePopupWindow(Activity activity, CourseCollectShareModel model) {
		mActivity = activity;
		mModel = model;
		mView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_window_share, null);

		// Registering here lets the WeChat branch check installation and send without further
		// setup.
		mIwxapi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID, true);
		mIwxapi.registerApp(WECHAT_APP_ID);

		init();
	}

	private void init() {
		Typeface font = FontHelper.getInstance().getFont();
		((TextView) mView.findViewById(R.id.tv_share_to)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_kb)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_qq)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_qzone)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_wx)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_friends)).setTypeface(font);
		((TextView) mView.findViewById(R.id.tv_share_wb)).setTypeface(font);

		mView.findViewById(R.id.ll_share_kb).setOnClickListener(this);
		mView.findViewById(R.id.ll_share_qq).setOnClickListener(this);
		mView.findViewById(R.id.ll_share_qzone).setOnClickListener(this);
		mView.findViewById(R.id.ll_share_wx).setOnClickListener(this);
		mView.findViewById(R.id.ll_share_friends).setOnClickListener(this);
		mView.findViewById(R.id.ll_share_wb).setOnClickListener(this);

		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(mActivity.getResources().getColor(R.color.black_a)));
		// Dismissal by an outside touch or the back key bypasses close(), so this listener is what
		// undims the activity in those cases.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				recoverAlpha();
			}
		});
	}

	/**
	 * Resets only the alpha of the activity window's attributes, so running it twice, as close()
	 * plus the dismiss listener do, gives the same result.
	 */
	private void recoverAlpha() {
		LayoutParams params = mActivity.getWindow().getAttributes();
		params.alpha = 1.0f;
		mActivity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		// Every branch reaches close(), so the sheet dismisses at once even while the WeChat path
		// is still loading its image in the background.
		switch (v.getId()) {
		case R.id.ll_share_kb:
			break;
		case R.id.ll_share_qq:
			shareToQQ();
			break;
		case R.id.ll_share_qzone:
			shareToQzone();
			break;
		case R.id.ll_share_wx:
			// 0分享到对话
			shareToWeChat(0);
			break;
		case R.id.ll_share_friends:
			// 1分享到朋友圈
			shareToWeChat(1);
			break;
		case R.id.ll_share_wb:
			// Weibo sharing is handed to a separate activity that receives the whole model and a
			// share type of 1 as extras.
			Intent intent = new Intent(mActivity, WBShareActivity.class);
			intent.putExtra("key_share_type", 1);
			intent.putExtra("model", mModel);
			mActivity.startActivity(intent);
			break;
		default:
			break;
		}

		close();
	}

	/**
	 * Acts as a toggle: a call while showing closes the sheet instead. The 0.7 alpha dims the host
	 * window until recoverAlpha sets it back to 1.0.
	 */
	public void show(View parent) {
		if (!isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			LayoutParams params = mActivity.getWindow().getAttributes();
			params.alpha = 0.7f;
			mActivity.getWindow().setAttributes(params);
		} else {
			close();
		}
	}

	private void close() {
		if (isShowing()) {
			dismiss();
			recoverAlpha();
		}
	}

	/**
	 * A flag of 0 targets a chat session and any other value the timeline, so shareToWeChat(1)
	 * posts to the timeline.
	 */
	private void shareToWeChat(final int flag) {
		// Only a missing WeChat client produces the toast; otherwise the model's image is fetched
		// first because the message thumbnail needs a Bitmap.
		if (null != mIwxapi && !mIwxapi.isWXAppInstalled()) {
			Toast.makeText(mActivity, "您还未安装微信客户端呢", Toast.LENGTH_LONG).show();
		} else {
			new AsyncImageLoader(mModel.getImages()).setMediaLoadListener(new MediaLoadListener() {

				@Override
				public void onLoad(String localPath, Bitmap bitmap) {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = mModel.getShare_url();
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = mModel.getName();
					msg.description = mModel.getDescription();

					// When the loader hands back a null bitmap, the bundled drawable is used so
					// the message still carries a thumbnail, scaled to 120 by 80.
					msg.setThumbImage(AppUtils.createBitmapThumbnail(
							null == bitmap ? BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.image) : bitmap, 120, 80));
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the request's transaction
					// identifier.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = 0 == flag ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					if (null == mIwxapi) {
						mIwxapi = WXAPIFactory.createWXAPI(mActivity, WECHAT_APP_ID, true);
						mIwxapi.registerApp(WECHAT_APP_ID);
					}
					boolean status = mIwxapi.sendReq(req);
					Log.e(TAG, "-----------------------------mIwxapi.sendReq(req) = " + status);
				}
			}).start();
		}
	}

	/**
	 * A new Tencent instance is created on every call, and the result goes to a QQShareUiListener
	 * built on the activity.
	 */
	private void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", mModel.getShare_url());
		params.putString("title", mModel.getName());
		params.putString("summary", mModel.getDescription());
		params.putString("imageUrl", mModel.getImages());
		params.putString("appName", mActivity.getString(R.string.app_name));
		params.putString("cflag", "其他附加功能");

		Tencent tencent = Tencent.createInstance(QQ_APP_ID, mActivity.getApplicationContext());
		tencent.shareToQQ(mActivity, params, new QQShareUiListener(mActivity)); // 执行分享
	}

	/**
	 * Unlike shareToQQ, imageUrl goes in as a string list holding the model's one image, and cflag
	 * as an int rather than a string.
	 */
	private void shareToQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("targetUrl", mModel.getShare_url());
		params.putString("title", mModel.getName());
		params.putString("summary", mModel.getDescription());
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(mModel.getImages());
		params.putStringArrayList("imageUrl", imageUrls);
		params.putString("appName", mActivity.getString(R.string.app_name));
		params.putInt("cflag", 1);

		Tencent tencent = Tencent.createInstance(QQ_APP_ID, mActivity.getApplicationContext());
		tencent.shareToQzone(mActivity, params, new QQShareUiListener(mActivity));
	}

	/**
	 * Shows one dialog whose message depends on whether the share completed, failed or was
	 * cancelled; its only button just dismisses it.
	 */
	private class QQShareUiListener implements IUiListener {

		private CustomDialog mCustomDialog;

		public QQShareUiListener(Context context) {
			// The dialog is created on the activity passed in, so it appears over the host
			// activity after the popup itself is gone.
			mCustomDialog = new CustomDialog(context, 2);
			mCustomDialog.setButton("确定", new OnClickListener() {

				@Override
				public void onClick(View v) {
					mCustomDialog.dismiss();
				}
			});
		}

		@Override
		public void onComplete(Object response) {
			mCustomDialog.setMessage("分享成功");
			mCustomDialog.show();
		}

		@Override
		public void onError(UiError e) {
			mCustomDialog.setMessage("分享失败");
			mCustomDialog.show();
		}

		@Override
		public void onCancel() {
			mCustomDialog.setMessage("取消分享");
			mCustomDialog.show();
		}
	}
}
