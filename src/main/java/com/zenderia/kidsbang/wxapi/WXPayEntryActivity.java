/*
 * Receives the WeChat payment callback, shows a dialog with the outcome and, when its button is
 * pressed, closes itself and opens UserOrderActivity. initViews and onNewIntent both hand their
 * intent to the API, so onResp runs for the first launch and for later deliveries. mIsSuccess
 * carries the outcome from onResp to the button listener.
 */
package com.zenderia.kidsbang.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.activity.user.UserOrderActivity;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected String getTag() {
        return TAG;
    }

    private static final String TAG = "WXPayEntryActivity";

    /**
     * Starts false; an errCode other than 0, -1 or -2 leaves both this flag and the dialog message
     * unchanged.
     */
    private boolean mIsSuccess;

    private IWXAPI mApi;

    @Override
    public void setLayout() {

    }

    @Override
    public void setNavigationBar() {

    }

    @Override
    public void initViews() {
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new callback.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 微信支付结果
        if (resp.getType() == 5) {
            // A dialog is built only for payment responses; other response types are only logged.
            final CustomDialog dialog = new CustomDialog(mContext, 2);
            if (resp.errCode == 0) {
                dialog.setMessage("\u652f\u4ed8\u6210\u529f");
                mIsSuccess = true;
            } else if (resp.errCode == -1) {
                dialog.setMessage("\u652f\u4ed8\u5931\u8d25");
                mIsSuccess = false;
            } else if (resp.errCode == -2) {
                dialog.setMessage("\u652f\u4ed8\u53d6\u6d88");
                mIsSuccess = false;
            }
            dialog.setButton("\u786e\u5b9a", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();

                    Intent intent = new Intent(mContext, UserOrderActivity.class);
                    // The order screen receives type 1 after a success and 0 otherwise.
                    if (mIsSuccess) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 0);
                    }
                    startActivity(intent);
                }
            });
            dialog.show();
        }
    }
}
