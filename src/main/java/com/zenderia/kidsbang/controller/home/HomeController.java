/*
 * Inflates the home page layout and drives two child controllers on it, the banner carousel and
 * the recommendation tabs. Callers pass a response to setModel and then call init, which fills
 * both children from that model on its first call only.
 */
package com.zenderia.kidsbang.controller.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.model.home.HomeResponseModel;

public class HomeController extends BaseController {
	private HomeResponseModel mModel = null;
	private BannerController mBannerController = null;
	private RecommendController mRecommendController = null;
	private boolean mIsUpdate = false;

	public HomeController(Context context, View view) {
		super(context, view);
		// Replaces the view given to the constructor, so both child controllers look up their
		// views inside item_home.
		mView = LayoutInflater.from(context).inflate(R.layout.item_home, null);
		mBannerController = new BannerController(mContext, mView);
		mRecommendController = new RecommendController(mContext, mView);
	}

	public HomeController setModel(HomeResponseModel model) {
		this.mModel = model;
		return this;
	}

	@Override
	public void init() {
		// Later init calls do nothing once mIsUpdate is set, and setModel must come before the
		// first call.
		if (!mIsUpdate) {
			mIsUpdate = true;
			mBannerController.setList(mModel.getBanner()).update();
			mRecommendController.setList(mModel.getKey()).init();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View getView() {
		return mView;
	}

}
