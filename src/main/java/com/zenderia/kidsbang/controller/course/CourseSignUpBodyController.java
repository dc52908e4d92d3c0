/*
 * Drives the body of a course sign-up screen. It shows the course start time and remark, fills two
 * avatar grids with the logged-in user's parents and children from local database managers, and
 * keeps a running fee from selection callbacks. setData must run first, since it resets the
 * counters and totals and calls update, which builds both adapters. Each adapter's price listener
 * adjusts its own count and a shared combined count, then recomputes the totals. When the course
 * has front money, every chosen person costs that amount; otherwise children and parents use their
 * own prices. onActivityResult reloads a grid when a create-child or create-parent screen returns
 * with request code 4 or 5.
 */
package com.zenderia.kidsbang.controller.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.user.UserCreateChildActivity;
import com.zenderia.kidsbang.activity.user.UserCreateParentActivity;
import com.zenderia.kidsbang.adapter.course.AvatarSelectorAdapter;
import com.zenderia.kidsbang.controller.BaseController;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.course.CourseDetailModel;
import com.zenderia.kidsbang.model.course.UserChoiceModel;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.ParentModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class CourseSignUpBodyController extends BaseController {

	private GridView mGvParents;
	private GridView mGvChildren;
	private TextView mTvGoOutTime;
	private TextView mTvTotal;
	private TextView mTvPrice;
	private TextView mTvRemark;
	private TextView mTvNumberChild;
	private TextView mTvPriceChild;
	private TextView mTvNumberParent;
	private TextView mTvPriceParent;

	private CourseDetailModel mModel;

	private AvatarSelectorAdapter mParentsAdapter;
	private AvatarSelectorAdapter mChildrenAdapter;

	/**
	 * Fee shown in the total view and returned by getTotalPrice. The per-side totals below are
	 * kept so each listener can add the other side's last value.
	 */
	private double mPrice;
	private double mPriceChild;
	private double mPriceAdult;
	private double mPriceChildTotal;
	private double mPriceAdultTotal;

	/**
	 * Set by setData when the course has a positive front money.
	 */
	private boolean mIsFront;
	/**
	 * Per-person deposit. When mIsFront is set it replaces both the child and the adult price.
	 */
	private double mFrontPrice;

	/**
	 * Parents plus children chosen. Both listeners change it along with their own count, so it
	 * stays equal to mChildNumber + mParentNumber.
	 */
	private int mFrontNumber;
	private int mChildNumber;
	private int mParentNumber;

	public CourseSignUpBodyController(Context context, View rootView) {
		super(context, rootView);
		init();
	}

	@Override
	protected void init() {
		mGvParents = (GridView) findViewById(R.id.gv_parents);
		mGvChildren = (GridView) findViewById(R.id.gv_children);
		mTvGoOutTime = (TextView) findViewById(R.id.tv_go_out_time);
		mTvTotal = (TextView) findViewById(R.id.tv_total_price);
		mTvPrice = (TextView) findViewById(R.id.tv_price);
		mTvPrice.setTypeface(mFont);
		mTvRemark = (TextView) findViewById(R.id.tv_remark);
		mTvNumberParent = (TextView) findViewById(R.id.tv_number_parent);
		mTvNumberParent.setTypeface(mFont);
		mTvPriceParent = (TextView) findViewById(R.id.tv_price_parent);
		mTvPriceParent.setTypeface(mFont);
		mTvNumberChild = (TextView) findViewById(R.id.tv_number_child);
		mTvNumberChild.setTypeface(mFont);
		mTvPriceChild = (TextView) findViewById(R.id.tv_price_child);
		mTvPriceChild.setTypeface(mFont);
	}

	private void update() {
		mTvGoOutTime.setText(mModel.getStart_time("-"));
		mTvRemark.setText(mModel.getRemark());
		// With front money the heading carries the deposit suffix, so the figure shown is a
		// deposit rather than the full fee.
		mTvTotal.setText(mIsFront ? "费用统计（定金）" : "费用统计");
		// Shown figures start at zero to match the counters setData just reset, since nobody is
		// chosen in the fresh grids.
		mTvPrice.setText("0");
		mTvNumberChild.setText("");
		mTvNumberParent.setText("");
		mTvPriceChild.setText("0");
		mTvPriceParent.setText("0");
		// Grids are built only for a positive user id. Otherwise the adapters keep their earlier
		// value, which is null before the first build, and getChildren or getParents would throw.
		int uid = LoginHelper.getInstance().getUserInfo().getId();
		if (uid > 0) {
			String userId = uid + "";
			doParents(userId);
			doChildren(userId);
		}
	}

	private void doParents(String userId) {
		// A new adapter is made each time, so any earlier selection in this grid is discarded.
		mParentsAdapter = new AvatarSelectorAdapter(mContext);
		List<UserChoiceModel> list = loadParents(userId);
		mParentsAdapter.setData(list);
		mParentsAdapter
				.setOnAddClickListener(new AvatarSelectorAdapter.OnAddItemClickListener() {

					@Override
					public void onAddItem() {
						final CustomDialog dialog = new CustomDialog(
								mContext,
								5);
						dialog.setMessage("是否添加新的家长");
						dialog.setButton("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								}, "添加",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Request code 5 is the one onActivityResult checks to
										// reload the parent list.
										startActivityForResult(
												new Intent(
														mContext,
														UserCreateParentActivity.class),
												5);
									}
								});
						dialog.show();
					}
				});
		mParentsAdapter
				.setOnPriceChangeListener(new AvatarSelectorAdapter.OnPriceChangeListener() {

					@Override
					public void onPriceChange(boolean isAdd) {
						if (isAdd) {
							mFrontNumber += 1;
							mParentNumber += 1;
						} else {
							mFrontNumber -= 1;
							mParentNumber -= 1;
						}
						if (mParentNumber > 0) {
							mTvNumberParent.setText("x" + mParentNumber);
						} else {
							mTvNumberParent.setText("");
						}
						// Front example: a deposit of 50 with 1 parent and 2 children gives an
						// adult total of 50 and a fee of 50 * 3 = 150. Otherwise an adult price of
						// 80 with 1 parent gives 80, which is added to the children's last total,
						// e.g. 200, for 280.
						if (mIsFront) {
							mPriceAdultTotal = mFrontPrice * mParentNumber;
							mPrice = mFrontPrice * mFrontNumber;
						} else {
							mPriceAdultTotal = mPriceAdult
									* mParentNumber;
							mPrice = mPriceChildTotal + mPriceAdultTotal;
						}
						// Doubles are concatenated as Java prints them, so 150 shows as 150.0.
						mTvPriceParent.setText(mPriceAdultTotal + "");
						mTvPrice.setText(mPrice + "");
					}
				});
		mGvParents.setAdapter(mParentsAdapter);
	}

	/**
	 * Each parent row becomes an id, avatar and name choice. A null or empty result from the
	 * manager yields an empty list, not null.
	 */
	private List<UserChoiceModel> loadParents(String userId) {
		List<UserChoiceModel> list = new ArrayList<UserChoiceModel>();
		ParentDBManager mManager = new ParentDBManager();
		List<ParentModel> parents = mManager.getParentsList(userId);
		if (parents != null && parents.size() > 0) {
			for (ParentModel model : parents) {
				list.add(new UserChoiceModel(model.getId(), model
						.getAvatar(), model.getName()));
			}
		}
		return list;
	}

	private void doChildren(String userId) {
		mChildrenAdapter = new AvatarSelectorAdapter(mContext);
		List<UserChoiceModel> list = loadChildren(userId);
		mChildrenAdapter.setData(list);
		mChildrenAdapter
				.setOnAddClickListener(new AvatarSelectorAdapter.OnAddItemClickListener() {

					@Override
					public void onAddItem() {
						final CustomDialog dialog = new CustomDialog(
								mContext,
								5);
						dialog.setMessage("是否添加新的孩子");
						dialog.setButton("取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								}, "添加",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Request code 4 matches the child branch of
										// onActivityResult.
										startActivityForResult(
												new Intent(
														mContext,
														UserCreateChildActivity.class),
												4);
									}
								});
						dialog.show();
					}
				});
		mChildrenAdapter
				.setOnPriceChangeListener(new AvatarSelectorAdapter.OnPriceChangeListener() {

					@Override
					public void onPriceChange(boolean isAdd) {

						// Mirrors the parent listener, but touches only the child count and total.
						if (isAdd) {
							mFrontNumber += 1;
							mChildNumber += 1;
						} else {
							mFrontNumber -= 1;
							mChildNumber -= 1;
						}
						if (mChildNumber > 0) {
							mTvNumberChild.setText("x" + mChildNumber);
						} else {
							mTvNumberChild.setText("");
						}
						if (mIsFront) {
							mPriceChildTotal = mFrontPrice * mChildNumber;
							mPrice = mFrontPrice * mFrontNumber;
						} else {
							mPriceChildTotal = mPriceChild
									* mChildNumber;
							mPrice = mPriceChildTotal + mPriceAdultTotal;
						}
						mTvPriceChild.setText(mPriceChildTotal + "");
						mTvPrice.setText(mPrice + "");
					}
				});
		mGvChildren.setAdapter(mChildrenAdapter);
	}

	private List<UserChoiceModel> loadChildren(String userId) {
		List<UserChoiceModel> list = new ArrayList<UserChoiceModel>();
		ChildDBManager mManager = new ChildDBManager();
		// Children are labelled by nickname, where parents use their name.
		List<ChildModel> children = mManager.getChildredList(userId);
		if (children != null && children.size() > 0) {
			for (ChildModel model : children) {
				list.add(new UserChoiceModel(model.getId(), model
						.getAvatar(), model.getNickname()));
			}
		}
		return list;
	}

	/**
	 * A null model is ignored, leaving the previous state and price in place. Prices are read
	 * before update so the listeners see them; update builds the lists again with nobody chosen,
	 * so the counts and totals start from zero.
	 */
	public void setData(CourseDetailModel model) {
		this.mModel = model;
		if (mModel != null) {
			mPriceChild = mModel.getPrice();
			mPriceAdult = mModel.getPrice_adult();
			mIsFront = mModel.getFront_money() > 0;
			mFrontNumber = 0;
			mFrontPrice = mModel.getFront_money();
			mChildNumber = 0;
			mParentNumber = 0;
			mPriceChildTotal = 0;
			mPriceAdultTotal = 0;
			mPrice = 0;
			update();
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Joins the selected ids with commas and no trailing comma. For example, ids 3 and 7 give
	 * "3,7", and no selection gives an empty string. This needs the adapter that update builds.
	 */
	public String getChildren() {
		StringBuilder sb = new StringBuilder();
		List<String> list = mChildrenAdapter.getSelectedUsers();
		for (int i = 0; i < list.size(); i++) {
			String userId;
			if (i == list.size() - 1) {
				userId = list.get(i);
			} else {
				userId = list.get(i) + ",";
			}
			sb.append(userId);
		}
		return sb.toString();
	}

	/**
	 * Same comma format as getChildren, taken from the parent grid.
	 */
	public String getParents() {
		StringBuilder sb = new StringBuilder();
		List<String> list = mParentsAdapter.getSelectedUsers();
		for (int i = 0; i < list.size(); i++) {
			String userId;
			if (i == list.size() - 1) {
				userId = list.get(i);
			} else {
				userId = list.get(i) + ",";
			}
			sb.append(userId);
		}
		return sb.toString();
	}

	/**
	 * Last fee computed by a price listener, or zero right after setData.
	 */
	public double getTotalPrice() {
		return mPrice;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The reload hands a new list to the existing adapter. The counters and totals are not
		// touched here.
		String userId = LoginHelper.getInstance().getUserInfo().getId() + "";
		// request code 4: child added, 5: parent added
		if (4 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			List<UserChoiceModel> list = loadChildren(userId);
			mChildrenAdapter.setData(list);
		} else if (5 == requestCode
				&& Activity.RESULT_OK == resultCode) {
			List<UserChoiceModel> list = loadParents(userId);
			mParentsAdapter.setData(list);
		}
	}

}
