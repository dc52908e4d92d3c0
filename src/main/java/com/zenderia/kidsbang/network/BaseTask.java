package com.zenderia.kidsbang.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.zenderia.kidsbang.helper.PreferencesHelper;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.MD5;

/**
 * 网络操作基类
 *
 */
public class BaseTask {
    // app鉴权的密钥
    private static final String TOKEN_SALT = "YOUR_TOKEN_SALT";

    private Context mContext = null;
    protected HttpTask mHttpTask = null;
    protected CustomDialog mCustomDialog = null;
    private boolean mIsNetworkAvailable = false;

    public BaseTask(Context context) {
        this.mContext = context;
    }

    public void start() {
        if (isNetworkConnected(mContext)) {
            mIsNetworkAvailable = true;
            // Without an HttpTask, start only records that the network was up and does nothing
            // else.
            if (null != mHttpTask) {
                if (null != mCustomDialog) {
                    mCustomDialog.show();
                    // The dialog is shown before the request starts and handed over to the task.
                    mHttpTask.setDialog(mCustomDialog);
                }
                mHttpTask.start();
            }
        } else {
            popMessage("暂无网络...");
        }
    }

    public void stop() {
        // Assumes mHttpTask has been set; there is no null check here.
        mHttpTask.stop();
    }

    protected void popMessage(String msg) {
        if (null != mContext)
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * <p>Judgement of network connection state</p>
     *
     * @param context Context
     * @return Wheter client is connected to network or not
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // With no active network, getActiveNetworkInfo gives null and this counts as not
            // connected.
            if (mNetworkInfo != null)
                return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * <p>
     * 根据接口生成token
     * </p>
     *
     * @param urlStr
     * @return token
     */
    public static String getToken(String urlStr) {
        // The path is taken from right after the host prefix up to the first '?', or to the end
        // when there is no query, so urlStr must begin with that prefix or substring fails. An
        // https prefix is one character longer, so the same call gets the same token over it.
        int start = ("http://srvhost.example").length() + (urlStr.startsWith("https://") ? 1 : 0);
        int end = urlStr.length();
        if (urlStr.indexOf('?') != -1)
            end = urlStr.indexOf('?');
        // Device seconds plus the stored offset from PreferencesHelper; dividing by 25 makes the
        // token stay the same for 25-second windows, e.g. 1000 and 1024 both give 40.
        long timestamp = System.currentTimeMillis() / 1000
                + PreferencesHelper.getInstance().getTimeStamp();
        long window = timestamp / 25L;
        StringBuilder token = new StringBuilder();
        // Lowercased path, then the hashed salt, then the window number, hashed once more.
        token.append(urlStr.substring(start, end).toLowerCase())
                .append(MD5.md5Encode(TOKEN_SALT)).append(window);
        return MD5.md5Encode(token.toString());
    }

    public void setCustomDialog() {
        this.mCustomDialog = new CustomDialog(mContext, 1);
    }

    public boolean isRunning() {
        // Stays false when start found no network, even if a task exists.
        if (null != this.mHttpTask && mIsNetworkAvailable) {
            return this.mHttpTask.isRunning();
        }
        return false;
    }
}
