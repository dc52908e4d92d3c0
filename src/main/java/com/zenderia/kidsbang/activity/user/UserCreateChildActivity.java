/*
 * Shows a form for adding children to the signed-in account, or for editing them when the intent
 * carries a "model" extra; each child is one editable row in UserCreateChildAdapter. On start it
 * loads choice data with UserCreateFamilyChoiceTask and gives it to the adapter together with any
 * existing model. A tap on a row's avatar goes through MediaController, and mPosition and mAvatar
 * remember which row gets the chosen image. Saving joins the rows into one string and sends it
 * with the create or modify task. After the user confirms a successful result, the children the
 * server returns are stored through ChildDBManager and the screen closes; in the register flow, a
 * successful create then opens UserCreateParentActivity.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.user.UserCreateChildAdapter;
import com.zenderia.kidsbang.adapter.user.UserCreateChildAdapter.OnAvatarUploadListener;
import com.zenderia.kidsbang.adapter.user.UserCreateChildAdapter.OnDeleteItemListener;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.user.MediaController;
import com.zenderia.kidsbang.controller.user.MediaController.MediaSuccessListener;
import com.zenderia.kidsbang.db.ChildDBManager;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ChildModel;
import com.zenderia.kidsbang.model.user.UserCreateChildModel;
import com.zenderia.kidsbang.model.user.UserCreateFamilyChoiceModel;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCreateChildTask;
import com.zenderia.kidsbang.tasks.user.UserCreateFamilyChoiceTask;
import com.zenderia.kidsbang.tasks.user.UserModifyChildTask;

import java.util.List;

public class UserCreateChildActivity extends BaseActivity {

	private final String TAG = "UserCreateChildActivity";
	private CommonHeaderController mCommonHeaderController;

	private TextView mTvStatus;
	private TextView mTvNumber;
	private ListView mListView;
	private UserCreateChildAdapter mAdapter;

	/**
	 * True only when a "model" extra is present; it selects the title, the task used when saving
	 * and the result handling.
	 */
	private boolean mIsModify;
	/**
	 * In the register flow the done button gets a different label, and a successful create leads
	 * on to the parent screen.
	 */
	private boolean mIsRegister;

	/**
	 * Stays null when creating; passed to the adapter in parseData so it can fill in existing
	 * entries.
	 */
	private UserManageFamilyModel mManageFamilyModel = null;

	private MediaController mMediaController;

	@Override
	protected String getTag() {
		return TAG;
	}

	/**
	 * @category 设置Layout
	 */
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_create_family);

		Intent intent = getIntent();
		if (intent != null) {
			mIsRegister = intent.getBooleanExtra("register", false);
			mManageFamilyModel = (UserManageFamilyModel) intent.getSerializableExtra("model");
			if (mManageFamilyModel != null) {
				mIsModify = true;
			}
		}
	}

	/**
	 * @category 设置导航条
	 */
	@Override
	public void setNavigationBar() {
		mCommonHeaderController = new CommonHeaderController(mContext, findViewById(R.id.inc_top));
		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The default title is set first and replaced only in modify mode.
		mCommonHeaderController.setTitle("添加小朋友");
		if (mIsModify) {
			mCommonHeaderController.setTitle("修改小朋友");
		}
	}

	/**
	 * @category 加载View
	 */
	@Override
	public void initViews() {
		findViewById(R.id.fl_title).setVisibility(View.GONE);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mTvStatus.setText("孩子数量");
		mTvNumber = (TextView) findViewById(R.id.tv_number);
		mTvNumber.setTypeface(FontHelper.getInstance().getFont());
		// The add and save views both send their clicks to onClick in this class.
		findViewById(R.id.iv_add).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.list_view);
		findViewById(R.id.rl_save_and_back).setOnClickListener(this);

		if (mIsRegister) {
			((TextView) findViewById(R.id.tv_add_child_done)).setText("填写完毕，去创建家长信息");
		}

		mAdapter = new UserCreateChildAdapter(mContext);
		mListView.setAdapter(mAdapter);
		// The row position and its avatar view are saved before the media dialog opens, because
		// the file callback fires later and needs both.
		mAdapter.setOnAvatarUploadListener(new OnAvatarUploadListener() {

			@Override
			public void onAvatarUpload(int position, CircleImageView avatar) {
				mPosition = position;
				mAvatar = avatar;
				mMediaController.openMediaDialog();
			}
		});

		mAdapter.setOnDeleteItemListener(new OnDeleteItemListener() {

			@Override
			public void onDelete(int position) {
				// After a row is deleted, the count label is set again from the adapter.
				mTvNumber.setText("" + mAdapter.getCount());
			}
		});

		mMediaController = new MediaController(mContext, mView);
		// Asks MediaController for a 120 by 120 image.
		mMediaController.setPhotoZoom(120, 120);
		mMediaController.setMediaSuccessListener(new MediaSuccessListener() {

			@Override
			public void onFileSelected(String filePath, String filetype) {
				// The chosen file is shown in the saved avatar view, and its Base64 upload data is
				// stored on the saved row so that saving sends it.
				mAvatar.loadImageFromURL(filePath);
				mAdapter.setAvatars(mPosition, Base64Utils.getUploadFileData(filePath, filetype));
			}
		});

		loadData();
	}

	/**
	 * Written by the avatar listener and read by the media callback; they always refer to the last
	 * avatar tapped.
	 */
	private int mPosition;
	private CircleImageView mAvatar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add:
			mAdapter.addChild();
			mTvNumber.setText("" + mAdapter.getCount());
			break;

		case R.id.rl_save_and_back:
			addChildren();
			break;

		default:
			break;
		}
	}

	/**
	 * mMediaController onActivityResult回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is passed to MediaController, which reports a chosen file through
		// onFileSelected.
		mMediaController.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData() {
		UserCreateFamilyChoiceTask task = new UserCreateFamilyChoiceTask(mContext, new HttpSuccessListener() {

			@Override
			public void finish(HttpTaskResult result) {
				if (result.getStatus()) {
					parseData(result.getData(), result.getMessage());
				}
			}
		});
		if (task.isRunning()) {
			task.stop();
		}
		task.start();
	}

	private void parseData(String result, String message) {
		if (!StringUtil.isEmpty(result)) {
			try {
				UserCreateFamilyChoiceModel model = JSON.parseObject(result, UserCreateFamilyChoiceModel.class);
				if (model != null) {
					// The adapter gets the loaded choices and the existing model, which is null in
					// create mode.
					mAdapter.setData(model, mManageFamilyModel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addChildren() {
		StringBuilder children = new StringBuilder();
		List<UserCreateChildModel> models = mAdapter.getData();

		if (models != null && models.size() > 0) {
			for (int i = 0; i < models.size(); i++) {
				UserCreateChildModel model = models.get(i);
				String childInfo = "";
				// The last child gets no "@@", so the separator appears only between children.
				if (i == models.size() - 1) {
					childInfo = model.getName() + "::" + model.getAvatar() + "::" + model.getGender() + "::" + model.getBirthday() + "::"
							+ model.getSchool() + "::" + model.getSchoolName() + "::" + model.getNickName();
				} else {
					childInfo = model.getName() + "::" + model.getAvatar() + "::" + model.getGender() + "::" + model.getBirthday() + "::"
							+ model.getSchool() + "::" + model.getSchoolName() + "::" + model.getNickName() + "@@";
				}
				children.append(childInfo);
			}
		}

		if (mIsModify) {
			// Modify mode also sends the adapter's child id, and passes the user id as a string.
			UserModifyChildTask modifyChildTask = new UserModifyChildTask(mContext, mAdapter.getChildId(), ""
					+ LoginHelper.getInstance().getUserInfo().getId(), children.toString(), new HttpSuccessListener() {

				@Override
				public void finish(HttpTaskResult result) {
					modifyDeal(result.getStatus(), result.getData(), result.getMessage());
				}
			});
			modifyChildTask.setCustomDialog();
			modifyChildTask.start();
		} else {
			UserCreateChildTask task = new UserCreateChildTask(mContext, LoginHelper.getInstance().getUserInfo().getId(),
					children.toString(), new HttpSuccessListener() {

						@Override
						public void finish(HttpTaskResult result) {
							createDeal(result.getStatus(), result.getData(), result.getMessage());
						}
					});
			task.setCustomDialog();
			task.start();
		}
	}

	/**
	 * The server's data is parsed as a list of ChildModel and stored under the user's id as a
	 * string. An empty result, an empty list or a parse failure leaves the local store unchanged.
	 */
	private void addChildrenToLocalDB(String result, String message) {
		if (!StringUtil.isEmpty(result)) {
			try {
				List<ChildModel> models = JSON.parseArray(result, ChildModel.class);
				if (models != null && models.size() > 0) {
					ChildDBManager childDBManager = new ChildDBManager();
					childDBManager.addChildred("" + LoginHelper.getInstance().getUserInfo().getId(), models);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The server's message is shown whether the create worked or not; nothing else happens until
	 * the button is tapped, and then only on success.
	 */
	private void createDeal(final boolean result, final String data, final String message) {
		final CustomDialog dialog = new CustomDialog(mContext, 3);
		dialog.setMessage(message);
		dialog.setButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (result) {
					addChildrenToLocalDB(data, message);
					// The caller gets RESULT_OK only after the children have been written locally.
					setResult(RESULT_OK);
					finish();
					if (mIsRegister) {
						// The parent screen is started with register set to true, so the
						// registration flow continues there.
						Intent intent = new Intent(mContext, UserCreateParentActivity.class);
						intent.putExtra("register", true);
						startActivity(intent);
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * modify处理
	 */
	private void modifyDeal(final boolean result, final String data, final String message) {
		final CustomDialog dialog = new CustomDialog(mContext, 3);
		dialog.setMessage(message);
		dialog.setButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (result) {
					try {
						List<ChildModel> models = JSON.parseArray(data, ChildModel.class);
						ChildDBManager childDBManager = new ChildDBManager();
						childDBManager.addChildred("" + LoginHelper.getInstance().getUserInfo().getId(), models);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		dialog.show();
	}
}
