/*
 * Screen that collects one or more parent entries and sends them to the server, either to create
 * new parents or to modify one existing parent. The launching Intent decides the mode: a
 * serialized "model" extra switches it to modify, and that same model is handed to the adapter
 * once loadData brings back the gender and relationship choices. Rows are added and removed inside
 * UserCreateParentAdapter, while avatar picks go through MediaController and land as Base64 data
 * on the row saved in mPosition. Saving flattens every row into one delimited string and sends it
 * with the create or modify task; after the user confirms a successful reply, the returned parent
 * list is written to ParentDBManager and the screen closes.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.adapter.user.UserCreateParentAdapter;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.controller.user.MediaController;
import com.zenderia.kidsbang.db.ParentDBManager;
import com.zenderia.kidsbang.helper.FontHelper;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.ParentModel;
import com.zenderia.kidsbang.model.user.UserCreateFamilyChoiceModel;
import com.zenderia.kidsbang.model.user.UserCreateParentModel;
import com.zenderia.kidsbang.model.user.UserManageFamilyModel;
import com.zenderia.kidsbang.mylibrary.bitmap.utils.Base64Utils;
import com.zenderia.kidsbang.mylibrary.bitmap.view.CircleImageView;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserCreateFamilyChoiceTask;
import com.zenderia.kidsbang.tasks.user.UserCreateParentTask;
import com.zenderia.kidsbang.tasks.user.UserModifyParentTask;

import java.util.List;

/**
 * 创建家长
 */
public class UserCreateParentActivity extends BaseActivity {

    /**
     * Log tag
     */
    private final String TAG = "UserCreateParentActivity";

    private CommonHeaderController mCommonHeaderController;
    // 家长数量
    private TextView mTvStatus, mTvNumber;

    // 家长列表
    private ListView mListView;

    // Adapter
    private UserCreateParentAdapter mAdapter;

    // 用来标记，是修改资料还是注册第二步
    private boolean mIsRegister;

    // 修改家长：要修改的家长数据
    private UserManageFamilyModel mManageFamilyModel = null;
    /**
     * Set only in setLayout when a "model" extra is present; it picks the modify title in
     * setNavigationBar and the modify task in addParents.
     */
    private boolean mIsModify = false;
    /**
     * Row index and avatar view of the last avatar tap, kept because the MediaController callback
     * receives only the file and must know which row and view to update.
     */
    private int mPosition;
    private CircleImageView mAvatar;

    /**
     * Created in initViews after the avatar listener that uses it is registered; that listener
     * only runs on a later tap, by which time this field is set.
     */
    private MediaController mMediaController;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_create_family);

        final Intent intent = getIntent();
        if (intent != null) {
            // 根据 register=true/false 判断是注册还是修改，前者为注册，后者为修改。默认为 false，即修改
            mIsRegister = intent.getBooleanExtra("register", false);

            // 传递过来的数据不为空的话，就是修改
            mManageFamilyModel = (UserManageFamilyModel) intent
                    .getSerializableExtra("model");
            // A missing or null "model" extra leaves mIsModify false, so the screen creates
            // parents whatever the "register" flag says.
            if (mManageFamilyModel != null) {
                mIsModify = true;
            }
        }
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

        // The create title is set first and replaced in modify mode, which relies on setLayout
        // having already set mIsModify.
        mCommonHeaderController.setTitle("添加家长");
        if (mIsModify) {// 修改家长
            mCommonHeaderController.setTitle("修改家长");
        }
    }

    @Override
    public void initViews() {
        // The shared family layout's title block is hidden and its count row is relabelled for
        // parents.
        findViewById(R.id.fl_title).setVisibility(View.GONE);

        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvStatus.setText("家长数量");

        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mTvNumber.setTypeface(FontHelper.getInstance().getFont());

        // Both the add button and the save button are handled by this activity's onClick.
        findViewById(R.id.iv_add).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list_view);

        findViewById(R.id.rl_save_and_back).setOnClickListener(this);

        mAdapter = new UserCreateParentAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Tapping a row's avatar records the row and view, then opens the picker; the chosen file
        // comes back through onActivityResult to the MediaController listener set below.
        mAdapter.setOnAvatarUploadListener(new UserCreateParentAdapter.OnAvatarUploadListener() {
            @Override
            public void onAvatarUpload(int position, CircleImageView avatar) {
                mPosition = position;
                mAvatar = avatar;
                // 弹出一个 dialog
                mMediaController.openMediaDialog();
            }
        });
        mAdapter.setOnDeleteItemListener(new UserCreateParentAdapter.OnDeleteItemListener() {
            @Override
            public void onDelete(int position) {
                // The count is read again from the adapter after it has removed the row, so the
                // label matches the list size.
                mTvNumber.setText(mAdapter.getCount() + "");
            }
        });

        mMediaController = new MediaController(mContext, mView);
        mMediaController.setPhotoZoom(120, 120);
        mMediaController
                .setMediaSuccessListener(new MediaController.MediaSuccessListener() {

                    @Override
                    public void onFileSelected(String filePath, String filetype) {
                        // The picked file is shown in the tapped view at once, and its Base64
                        // upload data is stored on the matching adapter row, which addParents
                        // later sends as the avatar field.
                        mAvatar.loadImageFromURL(filePath);
                        // 同时，把 上传文件（filePath）的data值取出来
                        mAdapter.setAvatars(
                                mPosition,
                                Base64Utils.getUploadFileData(filePath,
                                        filetype));
                    }
                });

        // Choices are fetched only after the adapter exists, because parseData passes the result
        // straight to mAdapter.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // New rows exist only in the adapter until save; the count label is refreshed from
                // the adapter size.
                mAdapter.addParent();
                mTvNumber.setText(mAdapter.getCount() + "");
                break;
            case R.id.rl_save_and_back:// 点击保存返回，或者是保存并进入下一步
                addParents();
                break;
        }
    }

    /**
     * Every result is forwarded to MediaController, so camera and gallery returns reach the avatar
     * listener set in initViews.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理 获取照片，获取图片的 回调
        mMediaController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取创建家长的选项数据 --- 性别，关系
     */
    private void loadData() {
        final UserCreateFamilyChoiceTask task = new UserCreateFamilyChoiceTask(
                mContext, new HttpSuccessListener() {

            @Override
            public void finish(HttpTaskResult taskResult) {
                // A failed status is dropped silently, leaving the adapter without choices.
                if (taskResult.getStatus()) {
                    parseData(taskResult.getData(), taskResult.getMessage());
                }
            }
        });
        if (task.isRunning()) {
            task.stop();
        }
        task.start();
    }

    /**
     * 解析 「创建家庭」 的所有的选项
     *
     * @param result
     */
    private void parseData(String result, String message) {
        // An empty result or a JSON parse error is printed and ignored; on success the adapter
        // gets both the choices and the model being modified, which is null in create mode.
        if (!StringUtil.isEmpty(result)) {
            try {
                UserCreateFamilyChoiceModel model = JSON.parseObject(result,
                        UserCreateFamilyChoiceModel.class);
                if (model != null) {
                    mAdapter.setData(model, mManageFamilyModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * userId、parents
     * (1)parents为String类型，数据格式为：name::avatar::gender::city::relationship::countryId::country::idCard::passport::passportAvailable::phone::email::allergic::foods::other@@...
     * (2)其中avatar已被转换为base64字符串。每一个家长都做为一个整体添加到parents中，家长之间由@@分隔。
     */
    private void addParents() {
        // Each parent becomes fifteen fields joined by "::". With two parents A and B the string
        // is A's fields, then "@@", then B's fields; one parent gives no "@@", and an empty list
        // sends an empty string.
        StringBuilder parents = new StringBuilder();
        List<UserCreateParentModel> models = mAdapter.getData();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                UserCreateParentModel model = models.get(i);
                String parentInfo;
                // Only the last entry leaves out "@@", so separators fall strictly between
                // parents.
                if (i == models.size() - 1) {
                    parentInfo = model.getName() + "::" + model.getAvatar()
                            + "::" + model.getGender() + "::"
                            + model.getCity() + "::"
                            + model.getRelationship() + "::"
                            + model.getCountryId() + "::"
                            + model.getCountry() + "::"
                            + model.getIdCard() + "::"
                            + model.getPassport() + "::"
                            + model.getPassportAvailable() + "::"
                            + model.getPhone() + "::" + model.getEmail()
                            + "::" + model.getAllergic() + "::"
                            + model.getFoods() + "::" + model.getOther();
                } else {
                    parentInfo = model.getName() + "::" + model.getAvatar()
                            + "::" + model.getGender() + "::"
                            + model.getCity() + "::"
                            + model.getRelationship() + "::"
                            + model.getCountryId() + "::"
                            + model.getCountry() + "::"
                            + model.getIdCard() + "::"
                            + model.getPassport() + "::"
                            + model.getPassportAvailable() + "::"
                            + model.getPhone() + "::" + model.getEmail()
                            + "::" + model.getAllergic() + "::"
                            + model.getFoods() + "::" + model.getOther()
                            + "@@";
                }
                parents.append(parentInfo);
            }
        }

        // 网络请求
        if (mIsModify) {
            // Modify mode sends the single parent id taken from the adapter and the user id as a
            // string, while the create task below receives the user id unconverted.
            UserModifyParentTask modifyParentTask = new UserModifyParentTask(
                    mContext,
                    mAdapter.getParentId(),
                    LoginHelper.getInstance().getUserInfo().getId() + "",
                    parents.toString(), new HttpSuccessListener() {

                @Override
                public void finish(HttpTaskResult taskResult) {
                    modifyDeal(taskResult.getStatus(),
                            taskResult.getData(), taskResult.getMessage());
                }
            });
            modifyParentTask.setCustomDialog();
            modifyParentTask.start();
        } else {
            UserCreateParentTask task = new UserCreateParentTask(mContext,
                    LoginHelper.getInstance().getUserInfo().getId(),
                    parents.toString(), new HttpSuccessListener() {

                @Override
                public void finish(HttpTaskResult taskResult) {
                    createDeal(taskResult.getStatus(),
                            taskResult.getData(),
                            taskResult.getMessage());
                }
            });
            task.setCustomDialog();
            task.start();
        }

    }

    /**
     * 更新家长列表数据库
     *
     * @param result
     */
    private void addParentsToLocalDB(String result, String message) {
        // Only a non-empty array is written, keyed by the logged-in user's id as a string; parse
        // errors are printed and dropped, so the caller still closes the screen.
        if (!StringUtil.isEmpty(result)) {
            try {
                List<ParentModel> models = JSON.parseArray(result,
                        ParentModel.class);
                if (models != null && models.size() > 0) {
                    ParentDBManager parentDBManager = new ParentDBManager();
                    parentDBManager.addParents("" + LoginHelper.getInstance().getUserInfo().getId(), models);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The server message is shown whatever the outcome; saving to the local database, RESULT_OK
     * and finish happen only after the user confirms a successful reply, so a failure leaves the
     * entries on screen to try again.
     */
    private void createDeal(final boolean result, final String data,
                            final String message) {
        final CustomDialog dialog = new CustomDialog(mContext,
                3);
        dialog.setMessage(message);
        dialog.setButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (result) {
                    addParentsToLocalDB(data, message);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * On confirmed success the returned list is parsed and written here directly, and the screen
     * closes without setting a result code; if parsing or the write throws, the error is printed
     * and finish is skipped, so the screen stays open.
     */
    private void modifyDeal(final boolean status, final String data, String message) {
        final CustomDialog dialog = new CustomDialog(mContext,
                3);
        dialog.setMessage(message);
        dialog.setButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                
                if (status) {// 更新成功，更新数据库数据
                    try {
                        List<ParentModel> models = JSON.parseArray(
                                data, ParentModel.class);
                        ParentDBManager parentDBManager = new ParentDBManager();
                        parentDBManager.addParents(""
                                + LoginHelper.getInstance()
                                .getUserInfo().getId(),
                                models);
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
