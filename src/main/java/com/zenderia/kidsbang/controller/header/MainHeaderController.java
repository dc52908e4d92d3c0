/*
 * Drives the main screen's header: a round child avatar on the left, an image button on the right
 * that opens search, and a title. The constructor replaces mView with the header_parent view
 * before init runs. init creates an AccountSwitchController anchored at the avatar and fills it
 * with LoginHelper's children; choosing a child stores it in LoginHelper, reloads the avatar and
 * sends a "receiver_update_child" broadcast. Tapping the left area asks a logged-out user to log
 * in, tells a user with no children so, or else toggles the switch popup. update reloads the
 * avatar and the list from LoginHelper.
 */
package com.zenderia.kidsbang.controller.header;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.search.SearchActivity;
import com.zenderia.kidsbang.activity.user.UserLoginActivity;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;

/**
 * 主界面Header Controller
 * 
 */
public class MainHeaderController extends BaseController {

	private final String TAG = "MainHeaderController";
	private View mViewLeft = null;
	private View mViewRight = null;
	private CircleImageView mIvLeft = null;
	private ImageView mIvRight = null;
	private TextView mTvTitle = null;
	/**
	 * Popup for choosing the current child, anchored at the left avatar image.
	 */
	private AccountSwitchController mAccountSwitchController = null;

	public MainHeaderController(Context context, View view) {
		super(context, view);
		// Done before init, so all of init's lookups happen after mView is swapped.
		mView = findViewById(R.id.header_parent);
		init();
	}

	@Override
	protected void init() {
		mViewLeft = findViewById(R.id.rl_header_left);
		mIvLeft = (CircleImageView) findViewById(R.id.iv_header_left);
		mViewRight = findViewById(R.id.rl_header_right);
		mIvRight = (ImageView) findViewById(R.id.iv_header_right);
		mTvTitle = (TextView) findViewById(R.id.tv_header_title);

		Typeface font = FontHelper.getInstance().getFont();
		mTvTitle.setTypeface(font);
		mViewRight.setVisibility(View.VISIBLE);
		mViewLeft.setVisibility(View.VISIBLE);

		mAccountSwitchController = new AccountSwitchController(mContext,
				mIvLeft);
		mAccountSwitchController
				.setOnSwitchListener(new AccountSwitchController.OnSwitchListener() {

					@Override
					public void onSwitch(ChildModel model) {
						Log.e(TAG, "selected->" + model.toString());
						// The child is stored in LoginHelper before the broadcast is sent, so a
						// receiver that reads LoginHelper finds the new child.
						LoginHelper.getInstance().setChild(model);
						mIvLeft.loadImageFromURL(model.getAvatar(),
								R.drawable.user_avatar_default);
						mContext.sendBroadcast(new Intent(
								"receiver_update_child"));
					}
				});
		// Filled with the children known at construction time; update refreshes it later.
		mAccountSwitchController.setList(LoginHelper.getInstance()
				.getChildrenList());

		mViewRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mContext,
						SearchActivity.class));
			}
		});

		mViewLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked in order: login first, then whether any child exists, and only then the
				// popup opens or closes.
				if (!LoginHelper.getInstance().isLogin()) {
					final CustomDialog mCustomDialog = new CustomDialog(
							mContext, 5);
					mCustomDialog.setMessage(mContext.getString(R.string.without_login));
					mCustomDialog.setButton("暂不登录",  new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();
						}
					}, "去登录", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(mContext,
									UserLoginActivity.class));
						}
					});
					mCustomDialog.show();
				} else if (LoginHelper.getInstance().getChildrenList() == null
						|| LoginHelper.getInstance().getChildrenList().size() == 0) {
					showToast("您暂未添加孩子信息...");
				} else {
					mAccountSwitchController.doSwitch();
				}
			}
		});
	}

	/**
	 * Call after LoginHelper's current child or children change; the avatar reloads with
	 * user_avatar_default as the fallback, and setList rebuilds the popup, closing one that is
	 * open.
	 */
	public void update() {
		Log.e(TAG, "update->");
		ChildModel model = LoginHelper.getInstance().getChild();
		mIvLeft.loadImageFromURL(model.getAvatar(),
				R.drawable.user_avatar_default);
		mAccountSwitchController.setList(LoginHelper.getInstance()
				.getChildrenList());
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	public void setLeftImage(String url) {
		mIvLeft.loadImageFromURL(url);
		mViewLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the login and switch handler that init attached to the left area.
	 */
	public void setLeftListener(View.OnClickListener listener) {
		mViewLeft.setOnClickListener(listener);
	}

	/**
	 * Replaces the search handler that init attached to the right area.
	 */
	public void setRightListener(View.OnClickListener listener) {
		mViewRight.setOnClickListener(listener);
	}

	/**
	 * The resource is set as the image itself, while initRightButtonWithIcon sets a background.
	 */
	public void initLeftButtonWithIcon(int resId) {
		mIvLeft.setImageResource(resId);
		mViewLeft.setVisibility(View.VISIBLE);
	}

	public void initRightButtonWithIcon(int resId) {
		mIvRight.setBackgroundResource(resId);
		mViewRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Log.e(TAG, "onclick");
	}

}
