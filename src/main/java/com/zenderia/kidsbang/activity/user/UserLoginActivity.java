/*
 * Login screen offering phone-and-password sign-in along with QQ, WeChat and Weibo authorization.
 * Phone login hashes the password with MD5, sends it with UserLoginTask, stores the returned user
 * in LoginHelper and UserDBManager, uploads the device id and closes. The QQ and Weibo flows are
 * started here and rely on onActivityResult passing results to the Tencent listener and the Weibo
 * handler; the WeChat request is only sent from here. onResume closes the screen whenever
 * LoginHelper already reports a login, so a login completed through another path also ends this
 * screen.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.db.UserDBManager;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.utils.MD5;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.home.UploadDeviceIdTask;
import com.zenderia.kidsbang.tasks.user.UserLoginTask;
import com.zenderia.kidsbang.vendor.sina.WeiboAuthHandler;
import com.zenderia.kidsbang.vendor.tencent.QQLoginIUiListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity {

    /**
     * Log tag
     */
    private final String TAG = "UserLoginActivity";

    /**
     * Request code for the password recovery screen; onActivityResult matches it to copy back the
     * phone and password.
     */
    private static final int FIND_PASSWORD = 0x1110;

    /**
     * Hides the inherited mView within this class; setLayout fills it and setNavigationBar builds
     * the header on it.
     */
    private View mView = null;

    /**
     * 自定义Actionbar帮助类
     */
    private CommonHeaderController mCommonHeaderController = null;

    // 手机号，密码输入框
    private EditText mEtPhoneNumber, mEtPassword;

    // 记住密码选项
    private CheckBox mRememberLogin;

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * 设置此activity布局
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_login);
        this.mView = findViewById(R.id.parent);
        this.mContext = this;
    }

    @Override
    public void setNavigationBar() {
        mCommonHeaderController = new CommonHeaderController(mContext, mView);
        mCommonHeaderController.setTitle("登录");
        mCommonHeaderController.initLeftButtonWithIcon(
                R.drawable.selector_btn_back_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initViews() {
        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        // After each edit of the phone field, a valid number with an empty password field is
        // looked up in UserDBManager and any remembered password is filled in; a password the user
        // has typed is never replaced.
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                String passwd = mEtPassword.getText().toString();
                if(StringUtil.isPhoneNumber(phone) && StringUtil.isEmpty(passwd)){
                    UserDBManager userDBManager = new UserDBManager();
                    String rememberPass = userDBManager.getPassword(phone);
                    if(!StringUtil.isEmpty(rememberPass)){
                        mEtPassword.setText(rememberPass);
                    }
                }
            }
        });
        // Assigned after the watcher is attached; this works because afterTextChanged only runs on
        // later edits, when this field is already set.
        mEtPassword = (EditText) findViewById(R.id.et_password);

        mRememberLogin = (CheckBox) findViewById(R.id.cb_remember_login);
        mRememberLogin.setOnClickListener(this);
        findViewById(R.id.tv_remember_login).setOnClickListener(this);
        findViewById(R.id.tv_find_password).setOnClickListener(this);
        findViewById(R.id.rl_login_btn).setOnClickListener(this);
        findViewById(R.id.rl_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.rl_login_wx).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
        findViewById(R.id.rl_login_wb).setOnClickListener(this);
        findViewById(R.id.tv_login_wb).setOnClickListener(this);
        findViewById(R.id.ll_goto_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_remember_login:// 记住密码
                // The label toggles the box by hand; clicks on the box itself match no case here,
                // since a CheckBox toggles itself.
                mRememberLogin.setChecked(!mRememberLogin.isChecked());
                break;
            case R.id.tv_find_password:// 找回密码
                Intent intent = new Intent(mContext, UserModifyPasswordActivity.class);
                intent.putExtra("title", "找回密码");
                startActivityForResult(intent, FIND_PASSWORD);
                break;
            case R.id.rl_login_btn:// 手机登录
                phoneLogin();
                break;
            // Each login icon row and its text label share one handler.
            case R.id.tv_login_qq:
            case R.id.rl_login_qq:// QQ登录
                qqLogin();
                break;
            case R.id.tv_login_wx:
            case R.id.rl_login_wx:// 微信登录
                weChatLogin();
                break;
            case R.id.tv_login_wb:
            case R.id.rl_login_wb:// 微博登录
                sinaLogin();
                break;
            case R.id.ll_goto_register:// 前往注册
                startActivity(new Intent(mContext, UserRegisterActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so a login finished through another screen or SDK
        // callback closes it.
        if (LoginHelper.getInstance().isLogin()) {
            finish();
        }
    }

    /**
     * 手机登录
     */
    private void phoneLogin() {
        // The phone is trimmed and validated before the password is checked, and only the MD5 hash
        // of the trimmed password is sent.
        final String phone = mEtPhoneNumber.getText().toString().trim();
        // 判断手机号码上否合法
        if (!StringUtil.isPhoneNumber(phone)) {
            showToast("请出入正确的手机号码");
        } else {
            final String psd = mEtPassword.getText().toString().trim();
            if (StringUtil.isEmpty(psd)) {
                showToast("请输入密码");
            } else {
                String password = MD5.md5Encode(psd);
                new UserLoginTask(mContext, phone,
                        password, new HttpSuccessListener() {

                    @Override
                    public void finish(HttpTaskResult taskResult) {
                        showToast(taskResult.getMessage());
                        if (taskResult.getStatus()) {// 登录成功
                            try {
                                UserModel userModel = JSON.parseObject(
                                        taskResult.getData(),
                                        UserModel.class);
                                Log.e(TAG, "login->" + userModel);
                                // A parsed user with an id of zero or less counts as failure even
                                // when the status is true; a null parse result throws here and is
                                // caught, leaving only the server message shown.
                                if (userModel.getId() > 0) {
                                    LoginHelper.getInstance().setUserInfo(userModel);

                                    // 写入本地登录数据库
                                    UserDBManager userDBManager = new UserDBManager();
                                    // The remember box decides what is stored: when checked, the
                                    // typed password and "1"; otherwise null and "0". The phone
                                    // field's watcher reads this back on later visits.
                                    userDBManager.addUser(
                                            phone,
                                            mRememberLogin.isChecked() ? psd : null,
                                            mRememberLogin
                                                    .isChecked() ? "1" : "0"
                                    );
                                    // The user id is added to the launching Intent so a caller
                                    // that used startActivityForResult can read it.
                                    setResult(
                                            RESULT_OK,
                                            getIntent()
                                            .putExtra(
                                                    "user_id",
                                                    userModel
                                                    .getId()));
                                    // 上传设备id
                                    UploadDeviceIdTask uploadDeviceIdTask = new UploadDeviceIdTask(
                                            mContext);
                                    uploadDeviceIdTask.start();
                                    UserLoginActivity.this.finish();
                                } else {
                                    showToast("操作失败，请稍候再试...");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * QQ登录
     */
    private Tencent mTencent;
    /**
     * On a non-empty QQ response this stores the openid, token and expiry on mTencent, then
     * fetches the QQ profile and passes it, with the raw login JSON, to QQLoginIUiListener; a
     * JSONException is printed and the profile fetch still runs.
     */
    private IUiListener listener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            try {
                mTencent.setOpenId(values.getString("openid"));
                mTencent.setAccessToken(values.getString("access_token"),
                        values.getString("expires_in"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
            info.getUserInfo(new QQLoginIUiListener(UserLoginActivity.this, values.toString()));
        }
    };

    private void qqLogin() {
        // A new Tencent instance is created on each tap, and login starts only when it has no
        // valid session.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", listener);
        }
    }

    /**
     * 微信登录
     */
    private void weChatLogin() {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",
                true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the profile scope; the WeChat reply is not delivered to this activity's
        // onActivityResult.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);

    }

    /**
     * 新浪微博登录
     */
    private WeiboAuthHandler mWeiboAuthHandler;

    private void sinaLogin() {
        // Kept in a field because onActivityResult must pass the authorization result to
        // authorizeCallBack.
        mWeiboAuthHandler = new WeiboAuthHandler(this);
        mWeiboAuthHandler.authorize(true);
    }

    /**
     * 注册Intent回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to each SDK whatever the request code: Tencent's static dispatcher with
        // listener, the Tencent instance if QQ login was started, and the Weibo handler if one was
        // created.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        if (mWeiboAuthHandler != null) {
            mWeiboAuthHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Only a successful recovery that returns data fills both fields; setting the phone
        // afterwards fires the watcher, which leaves the password alone because it is no longer
        // empty.
        if (FIND_PASSWORD == requestCode && RESULT_OK == resultCode && null != data) {
            mEtPassword.setText(data.getStringExtra("password"));
            mEtPhoneNumber.setText(data.getStringExtra("phone"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Null or empty JSON responses end silently, and anything else reaches doComplete, which the
     * listener above overrides; errors and cancels are ignored.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete(jsonResponse);
        }

        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }
    }

}
