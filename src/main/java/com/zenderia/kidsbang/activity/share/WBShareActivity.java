/*
 * Shows one course item (name, image and description from the "model" Intent extra) and shares it
 * to Weibo when the share button is pressed. setLayout fills mModel and mShareType, and initViews
 * reads mModel, so setLayout must run before initViews; initViews also creates and registers
 * mWeiboShareAPI, which every send and response path uses. sendMessage picks a single- or
 * multi-message request from mShareType and the installed client's API level. The shared text and
 * image are read back from the on-screen views, not from the model. Weibo's reply comes back
 * through onNewIntent, or through initViews when the activity is re-created, and reaches
 * onResponse, which logs the outcome and closes the screen.
 */
package com.zenderia.kidsbang.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.model.course.CourseCollectShareModel;
import com.zenderia.kidsbang.mylibrary.bitmap.AsyncImageLoader;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.vendor.sina.SinaAccessTokenKeeper;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {
    private static final String TAG = "WBShareActivity";

    /**
     * Created and registered in initViews; onClick and onNewIntent call it without a null check,
     * so they depend on initViews having run.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    private TextView mTvName;
    private TextView mTvDescription;
    private ImageView mIvImage;

    /**
     * Null when the activity is started without a "model" extra; the views then keep their layout
     * contents and getSharedText may fall back to its fixed defaults.
     */
    private CourseCollectShareModel mModel;

    private CommonHeaderController mCommonHeaderController;

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Intent extra key whose value should be SHARE_CLIENT or SHARE_ALL_IN_ONE; with any other
     * value sendMessage does nothing.
     */
    public static final String KEY_SHARE_TYPE = "key_share_type";

    public static final int SHARE_CLIENT = 1;
    public static final int SHARE_ALL_IN_ONE = 2;

    /**
     * Stays SHARE_CLIENT when the Intent carries no share-type extra.
     */
    private int mShareType = SHARE_CLIENT;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_sina_share);
        Intent intent = getIntent();
        if (intent != null) {
            mShareType = getIntent().getIntExtra(KEY_SHARE_TYPE,
                    SHARE_CLIENT);
            // The cast requires the extra to be a CourseCollectShareModel; a missing extra leaves
            // mModel null.
            mModel = (CourseCollectShareModel) intent.getSerializableExtra(
                    "model");
        }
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
        mCommonHeaderController.setTitle("\u5fae\u535a\u5206\u4eab");
    }

    @Override
    public void initViews() {
        mTvName = (TextView) findViewById(R.id.tv_name);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
        mTvDescription = (TextView) findViewById(R.id.tv_description);

        // The activity is its own click listener; onClick acts only on this button's id.
        findViewById(R.id.btn_sina_share).setOnClickListener(this);
        if (mModel != null) {
            mTvName.setText(mModel.getName());
            // The image loads asynchronously, so a share sent before it arrives uses whatever
            // drawable the view holds at that moment.
            new AsyncImageLoader(mModel.getImages(), mIvImage).start();
            mTvDescription.setText(mModel.getDescription());
        }
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
                "YOUR_SINA_APP_KEY");

        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();

        // After re-creation, Weibo's result is still in the Intent that started the activity, so
        // it is handled here instead of in onNewIntent.
        if (mSavedInstanceState != null) {
            // Activity 被重新初始化时，接收微博客户端返回的数据
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从微博返回到当前应用时，接收微博客户端返回的数据
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Other error codes are ignored; every outcome is only logged, then the screen closes.
        switch (baseResp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Log.e(TAG,"\u5206\u4eab\u6210\u529f");
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Log.e(TAG,"\u53d6\u6d88\u5206\u4eab");
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Log.e(TAG,"\u5206\u4eab\u5931\u8d25");
                Log.e("\u5206\u4eab\u5931\u8d25", "Error Message: " + baseResp.errMsg);
                break;
        }
        // Runs for every error code, including ones the switch does not match.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_sina_share == v.getId()) {
            sendMessage();
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        if (mShareType == SHARE_CLIENT) {
            // The client path needs an installed Weibo client that supports the SDK API; otherwise
            // only a toast is shown and nothing is sent.
            if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                // A client at or above level 10351 gets a multi-message with both text and image;
                // a lower level gets a single message that carries just one media object.
                if (supportApi >= 10351) {
                    sendMultiMessage();
                } else {
                    sendSingleMessage();
                }
            } else {
                Toast.makeText(this, "\u5fae\u535a\u5ba2\u6237\u7aef\u4e0d\u652f\u6301 SDK \u5206\u4eab\u6216\u5fae\u535a\u5ba2\u6237\u7aef\u672a\u5b89\u88c5\u6216" +
                                "\u5fae\u535a\u5ba2\u6237\u7aef\u662f\u975e\u5b98\u65b9\u7248\u672c\u3002", Toast.LENGTH_SHORT).show();
            }
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            // The all-in-one path skips the client check; sendMultiMessage sends it with an
            // AuthInfo and a stored token.
            sendMultiMessage();
        }
    }

    /**
     * 发送微博消息
     * 1. 初始化微博的分享消息
     * 2. 初始化分享到微博的消息请求 SendMultiMessageToWeiboRequest
     * 3. 发送请求到微博
     */
    private void sendMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Both parts come from the displayed views, through getSharedText and getSharedImage.
        weiboMessage.textObject = getSharedText();
        weiboMessage.imageObject = getSharedImage();

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds, so two requests made in the same
        // millisecond would get the same id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // Repeats the share-type test from sendMessage, because this method is reached from both
        // branches.
        if (mShareType == SHARE_CLIENT) {
            mWeiboShareAPI.sendRequest(this, request);
        } else if (mShareType == SHARE_ALL_IN_ONE) {
            AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY",
                    "http://sns.whalecloud.com/sina2/callback",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

            // If no token is stored, the empty string is sent.
            Oauth2AccessToken accessToken = SinaAccessTokenKeeper.readAccessToken(
                    getApplicationContext());
            String token = "";
            if (accessToken != null) {
                token =  accessToken.getToken();
            }
            mWeiboShareAPI.sendRequest(this, request, authInfo, token,
                    new WeiboAuthListener() {

                        @Override
                        public void onWeiboException(WeiboException exception) {
                        }

                        @Override
                        public void onComplete(Bundle bundle) {
                            // Stores the token from a completed authorization, so the next
                            // all-in-one share sends it instead of an empty string.
                            Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                            SinaAccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                            Toast.makeText(getApplicationContext(), "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }
    /**
     * 第三方应用发送单条消息到微博，唤起微博分享界面。
     */
    private void sendSingleMessage() {

        WeiboMessage weiboMessage = new WeiboMessage();
        boolean isImage = true;
        if(isImage) {
            weiboMessage.mediaObject = getSharedImage();
        } else {
            weiboMessage.mediaObject = getSharedText();
        }

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(this, request);
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getSharedText() {
        // The text is taken from the TextViews and trimmed, and any part left empty is replaced by
        // a fixed default; for example, name "Art" with an empty description gives "Art", a
        // newline, then the default description.
        String nameText = mTvName.getText().toString().trim();
        String descriptionText = mTvDescription.getText().toString().trim();
        if (StringUtil.isEmpty(nameText)) {
            nameText = "\u5929\u4f7f\u548c\u575a\u679c\u6d3e";
        }
        if (StringUtil.isEmpty(descriptionText)) {
            descriptionText = "\u5929\u4f7f\u548c\u575a\u679c\u6d3e...";
        }
        TextObject textObject = new TextObject();
        textObject.text =  nameText + "\n" + descriptionText;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getSharedImage() {
        // If the view has no drawable, the app icon resource is used; the cast assumes a
        // BitmapDrawable in both cases.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvImage.getDrawable();
        if (bitmapDrawable == null) {
            bitmapDrawable = (BitmapDrawable) getResources().getDrawable(
                    R.drawable.app_icon);
        }
        ImageObject imageObject = new ImageObject();
        Bitmap outBitmap = bitmapDrawable.getBitmap();
        imageObject.setImageObject(outBitmap);
        return imageObject;
    }
}
