/*
 * Shows the logged-in user's children and parents in two lists, read from the local database each
 * time the screen resumes, and lets the user delete entries or open the screens that add them.
 * loadChildren and loadParents turn the stored models into UserManageFamilyModel rows, keep
 * mChildModels and mParentModels for lookups, and show or hide the empty-state panels. Deleting
 * goes through the adapters' delete callbacks, which find the model by its id string, delete it
 * from the database and reload that list. Removing a child also moves the login's current child to
 * another remaining child and broadcasts receiver_update_child.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.user.UserManagerFamilyAdapter;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.ParentModel;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.view.adapterview.NoScrollBarListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ******************************************<br>
 * 管理家庭<br>
 * ******************************************<br>
 *
 */
public class UserManageFamilyActivity extends BaseActivity {

	private final String TAG = "UserManageFamilyActivity";
	private CommonHeaderController mCommonHeaderController;
	private NoScrollBarListView mChildrenListView, mParentsListView;
	private UserManagerFamilyAdapter mChildrenAdapter, mParentsAdapter;
	private LinearLayout mLlNoChild, mLlNoParent;
	private TextView mTvNoChild, mTvNoParent;
	/**
	 * These are the last lists read from the database. The delete callbacks search them to turn an
	 * adapter id string back into a model, so they must be refreshed after every change.
	 */
	private List<ParentModel> mParentModels;
	private List<ChildModel> mChildModels;

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_manage_family);
	}

	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext,
				findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(
				R.drawable.selector_btn_back_bg, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mCommonHeaderController.setTitle("管理家庭信息");
	}

	@Override
	public void initViews() {
		Typeface font = FontHelper.getInstance().getFont();

		mLlNoChild = (LinearLayout) findViewById(R.id.ll_no_child);
		mTvNoChild = (TextView) findViewById(R.id.tv_no_child);
		mTvNoChild.setTypeface(font);
		mLlNoParent = (LinearLayout) findViewById(R.id.ll_no_parent);
		mTvNoParent = (TextView) findViewById(R.id.tv_no_parent);
		mTvNoParent.setTypeface(font);

		mChildrenListView = (NoScrollBarListView) findViewById(R.id.list_view_children);
		mParentsListView = (NoScrollBarListView) findViewById(R.id.list_view_parents);
		findViewById(R.id.rl_add_children).setOnClickListener(this);
		findViewById(R.id.rl_add_parents).setOnClickListener(this);

		mChildrenAdapter = new UserManagerFamilyAdapter(mContext);
		mChildrenAdapter
				.setOnDeleteItemListener(new UserManagerFamilyAdapter.OnDeleteItemListener() {

					@Override
					public void OnDeleteItem(String id) {
						if (mChildModels != null) {
							for (ChildModel child : mChildModels) {
								// Ids are compared as getId() + "" because the adapter reports ids
								// as strings, the same form loadChildren builds them in.
								if (id.equals(child.getId() + "")) {
									ChildDBManager childDBManager = new ChildDBManager();
									childDBManager.deleteChild(child);
									loadChildren();
									// Stops at the first match. loadChildren has already replaced
									// mChildModels, so this loop is still walking the old list and
									// has nothing more to do.
									break;
								}
							}
						}

						// If the currently selected child was deleted, select another remaining one
						ChildModel childModel = LoginHelper.getInstance()
								.getChild();
						// Runs even when no child matched above. If no other child remains, the
						// current child goes back to none (id 0), as for a user without children.
						if (childModel != null && id.equals(childModel.getId() + "")) {
							LoginHelper.getInstance().setChild(new ChildModel());
							LoginHelper.getInstance().reload();
							if (mChildModels != null) {
								// mChildModels here is the list reloaded after the delete, so the
								// first child with a different id, in database order, becomes the
								// current one.
								for (ChildModel child : mChildModels) {
									if (!id.equals(child.getId() + "")) {
										LoginHelper.getInstance().setChild(
												child);
										break;
									}
								}
							}
						}
						// Broadcast after every child delete callback, even when no child matched
						// the id.
						sendBroadcast(new Intent("receiver_update_child"));
					}
				});
		mParentsAdapter = new UserManagerFamilyAdapter(mContext);
		mParentsAdapter.setOnDeleteItemListener(new UserManagerFamilyAdapter.OnDeleteItemListener() {

			@Override
			public void OnDeleteItem(String id) {
				if (mParentModels != null) {
					for (ParentModel parent : mParentModels) {
						if (id.equals(parent.getId() + "")) {
							ParentDBManager parentDBManager = new ParentDBManager();
							parentDBManager.deleteParent(parent);
							loadParents();
							// Ends the callback after the first match; deleting a parent does not
							// touch the login state or send a broadcast.
							return;
						}
					}
				}
			}
		});

		mChildrenListView.setAdapter(mChildrenAdapter);
		mParentsListView.setAdapter(mParentsAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_children:
			startActivity(new Intent(mContext, UserCreateChildActivity.class));
			break;
		case R.id.rl_add_parents:
			startActivity(new Intent(mContext, UserCreateParentActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up children or parents added in UserCreateChildActivity
		// or UserCreateParentActivity, which onClick opens without waiting for a result.
		loadData();
	}

	private void loadData() {
		loadChildren();
		loadParents();
	}

	private void loadChildren() {
		List<UserManageFamilyModel> lists = new ArrayList<UserManageFamilyModel>();
		ChildDBManager childDBManager = new ChildDBManager();
		// Queries by the logged-in user's id as a string. A null or empty result falls to the else
		// branch and shows the no-child panel.
		mChildModels = childDBManager.getChildredList(LoginHelper.getInstance().getUserInfo().getId()+"");
		if (mChildModels != null && mChildModels.size() > 0) {
			for (ChildModel child : mChildModels) {
				if (child != null) {
					// Type 0 marks a child row. City and relationship do not apply to children and
					// are passed as empty strings.
					lists.add(new UserManageFamilyModel(child.getId() + "",
							0, child.getAvatar(),
							child.getNickname(), child.getRealname(),
							child.getGender(), child.getBirthday(0l),
							child.getGrade(), child.getSchool(), "", ""));
				}
			}
			if (lists != null) {
				mChildrenAdapter.setData(lists);
				mLlNoChild.setVisibility(View.GONE);
			}
		} else {
			// The empty list clears the rows, so the last child deleted leaves none under the panel.
			mChildrenAdapter.setData(lists);
			mLlNoChild.setVisibility(View.VISIBLE);
		}
	}

	private void loadParents() {
		List<UserManageFamilyModel> lists = new ArrayList<UserManageFamilyModel>();
		ParentDBManager parentDBManager = new ParentDBManager();
		mParentModels = parentDBManager.getParentsList(LoginHelper.getInstance().getUserInfo().getId()+"");
		if (mParentModels != null && mParentModels.size() > 0) {
			for (ParentModel parent : mParentModels) {
				if (parent != null) {
					// Type 1 marks a parent row. Parents carry no realname, birthday, grade or
					// school, so those slots get "" or 0.
					lists.add(new UserManageFamilyModel(parent.getId() + "",
							1, parent
									.getAvatar(), parent.getName(), "",
							parent.getGender(), 0l, "", "", parent.getCity(),
							parent.getRelationship()));
				}
			}
			if (lists != null) {
				mParentsAdapter.setData(lists);
				mLlNoParent.setVisibility(View.GONE);
			}
		} else {
			// Clears any rows left from before, so deleting the last parent leaves an empty list
			// under the panel.
			mParentsAdapter.setData(lists);
			mLlNoParent.setVisibility(View.VISIBLE);
		}
	}
}
