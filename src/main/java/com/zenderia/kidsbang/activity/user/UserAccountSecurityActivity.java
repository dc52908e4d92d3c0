/*
 * Shows which sign-in methods the logged-in user has linked (phone, QQ, WeChat and Weibo) and lets
 * the user bind or unbind each one. Each time the screen resumes, the cached user from LoginHelper
 * is read and loadData renders it. Clicking the phone row opens another screen; clicking any other
 * row opens a confirm dialog that either starts the matching third-party login or sends an unbind
 * request. After a successful unbind, the open id for that platform is cleared on the cached user,
 * saved back, and the screen is rendered again. QQ and Weibo login results arrive through
 * onActivityResult and are handed to the helper's SDK objects.
 */
package com.zenderia.kidsbang.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.helper.LoginHelper;
import com.zenderia.kidsbang.helper.ThirdPartyLoginHelper;
import com.zenderia.kidsbang.model.user.UserModel;
import com.zenderia.kidsbang.mylibrary.dialog.CustomDialog;
import com.zenderia.kidsbang.mylibrary.utils.StringUtil;
import com.zenderia.kidsbang.network.HttpSuccessListener;
import com.zenderia.kidsbang.network.HttpTaskResult;
import com.zenderia.kidsbang.tasks.user.UserThirdPartyLoginUnbindTask;
import com.zenderia.kidsbang.vendor.sina.WeiboAuthHandler;
import com.tencent.tauth.Tencent;

/**
 * <p>账户与安全设置</p>
 */
public class UserAccountSecurityActivity extends BaseActivity {
    private final String TAG = UserAccountSecurityActivity.class.getSimpleName();
    private CommonHeaderController mCommonHeaderController;
    private TextView mTvPhone;
    //手机绑定状态
    private TextView mTvPhoneStatus;
    private TextView mTvQq;
    //qq绑定状态
    private TextView mTvQqStatus;
    private TextView mTvWechat;
    //微信绑定状态
    private TextView mTvWechatStatus;
    private TextView mTvSina;
    //新浪绑定状态
    private TextView mTvSinaStatus;
    /**
     * Snapshot of the cached user taken by loadData. The click handlers read it to choose between
     * bind and unbind, so it is only as fresh as the last resume or successful unbind.
     */
    private UserModel mModel;
    /**
     * One confirm dialog shared by the QQ, WeChat and Weibo rows. Each handler replaces its
     * message and buttons before showing it, so nothing from an earlier click remains.
     */
    private CustomDialog mDialog;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_account_security);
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
        mCommonHeaderController.setTitle("账户与安全");
    }

    @Override
    public void initViews() {
        // The row handlers also create this dialog when it is null, so they do not depend on this
        // line having run.
        mDialog = new CustomDialog(mContext, 5);
        // The click listener goes on each row, not on the status text inside it. Disabling a
        // status view later only changes how it looks; the row stays clickable, and a bound row
        // opens the unbind dialog.
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        //手机绑定
        findViewById(R.id.rl_phone).setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvPhoneStatus = (TextView) findViewById(R.id.tv_phone_status);
        //qq绑定
        findViewById(R.id.rl_qq).setOnClickListener(this);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
        mTvQqStatus = (TextView) findViewById(R.id.tv_qq_status);
        //微信绑定
        findViewById(R.id.rl_we_chat).setOnClickListener(this);
        mTvWechat = (TextView) findViewById(R.id.tv_we_chat);
        mTvWechatStatus = (TextView) findViewById(R.id.tv_we_chat_status);
        //新浪绑定
        findViewById(R.id.rl_sina).setOnClickListener(this);
        mTvSina = (TextView) findViewById(R.id.tv_sina);
        mTvSinaStatus = (TextView) findViewById(R.id.tv_sina_status);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes that other screens made to the cached user,
        // such as a newly bound phone, without any result being passed back.
        loadData();
    }

    private void loadData() {
        mModel = LoginHelper.getInstance().getUserInfo();
        // With no cached user nothing is rendered, and the views keep their layout defaults.
        if (mModel != null) {
            String phone = mModel.getTelephone();
            // Only an 11-character number is masked. The first three and last four characters
            // stay, so 12345678901 becomes 123****8901. Any other length, including empty, shows
            // the unbound label.
            if (!StringUtil.isEmpty(phone) && phone.length() == 11) {
                // 隐藏中间四位
                mTvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
                mTvPhoneStatus.setText("更换号码");
            } else {
                mTvPhone.setText("手机号");
                mTvPhoneStatus.setText("未绑定");
            }

            // A non-empty QQ open id counts as bound and shows a muted grey label with no
            // background. An empty one restores the white-on-green unbound look. The WeChat and
            // Weibo blocks below follow the same pattern.
            if (!StringUtil.isEmpty(mModel.getOpen_id_qq())) {
                mTvQqStatus.setText("已绑定");
                mTvQqStatus.setTextColor(Color.parseColor("#f1f1f2"));
                mTvQqStatus.setEnabled(false);
                mTvQqStatus.setBackgroundResource(0);
            } else {
                mTvQqStatus.setText("未绑定");
                mTvQqStatus.setTextColor(getResources().getColor(R.color.white));
                mTvQqStatus.setEnabled(true);
                mTvQqStatus.setBackgroundResource(R.drawable.selector_btn_green);
            }

            if (!StringUtil.isEmpty(mModel.getOpen_id_wx())) {
                mTvWechatStatus.setText("已绑定");
                mTvWechatStatus.setTextColor(Color.parseColor("#f1f1f2"));
                mTvWechatStatus.setEnabled(false);
                mTvWechatStatus.setBackgroundResource(0);
            } else {
                mTvWechatStatus.setText("未绑定");
                mTvWechatStatus.setTextColor(getResources().getColor(R.color.white));
                mTvWechatStatus.setEnabled(true);
                mTvWechatStatus.setBackgroundResource(R.drawable.selector_btn_green);
            }
            if (!StringUtil.isEmpty(mModel.getOpen_id_sina())) {
                mTvSinaStatus.setText("已绑定");
                mTvSinaStatus.setTextColor(Color.parseColor("#f1f1f2"));
                mTvSinaStatus.setEnabled(false);
                mTvSinaStatus.setBackgroundResource(0);
            } else {
                mTvSinaStatus.setText("未绑定");
                mTvSinaStatus.setTextColor(getResources().getColor(R.color.white));
                mTvSinaStatus.setEnabled(true);
                mTvSinaStatus.setBackgroundResource(R.drawable.selector_btn_green);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_modify_password:
                //修改密码
                Intent modify = new Intent(mContext, UserModifyPasswordActivity.class);
                modify.putExtra("modify", true);
                modify.putExtra("title","修改密码");
                startActivity(modify);
                break;
            case R.id.rl_phone:
                phoneDeal();
                break;
            case R.id.rl_qq:
                qqDeal();
                break;
            case R.id.rl_we_chat:
                weChatDeal();
                break;
            case R.id.rl_sina:
                //新浪
                sinaDeal();
                break;
        }
    }

    /**
     * 处理手机相关点击事件
     */
    private void phoneDeal() {
        // This checks only for emptiness, unlike loadData. Any stored number, whatever its length,
        // leads to the verify page rather than the bind page.
        if (mModel == null || StringUtil.isEmpty(mModel.getTelephone())) {
            //跳到绑定手机页面
            startActivity(new Intent(mContext, UserBindPhoneActivity.class));
        } else {
            //更换手机
            startActivity(new Intent(mContext, UserVerifyPhoneActivity.class));
        }
    }

    /**
     * 处理qq相关点击事件
     */
    private void qqDeal() {
        if (mDialog == null) {
            mDialog = new CustomDialog(mContext, 5);
        }
        // If there is no cached user or no QQ open id, the dialog offers binding through the QQ
        // login; otherwise it offers unbinding. The choice uses mModel from the last loadData, not
        // a fresh read.
        if (mModel == null || StringUtil.isEmpty(mModel.getOpen_id_qq())) {
            mDialog.setMessage("绑定腾讯QQ账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();

                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // For QQ, the login outcome comes back to this activity through
                            // onActivityResult below.
                            ThirdPartyLoginHelper.getInstance().qqLogin(UserAccountSecurityActivity.this);
                        }
                    });
        } else {
            mDialog.setMessage("解绑腾讯QQ账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // The platform code "qq" goes both to the server request and to
                            // unbindDeal, which uses the same code to pick the open id to clear.
                            // The two must stay identical. The user id is read fresh from
                            // LoginHelper and sent as a string.
                            UserThirdPartyLoginUnbindTask task = new UserThirdPartyLoginUnbindTask(mContext, "qq", "" + LoginHelper.getInstance().getUserInfo().getId(), new HttpSuccessListener() {
                                @Override
                                public void finish(HttpTaskResult result) {
                                    unbindDeal(result.getStatus(), result.getMessage(), "qq");
                                }
                            });
                            task.setCustomDialog();
                            task.start();
                        }
                    });

        }
        mDialog.show();
    }

    /**
     * 新浪处理点击事件
     */
    private void sinaDeal() {
        if (mDialog == null) {
            mDialog = new CustomDialog(mContext, 5);
        }
        if (mModel == null || StringUtil.isEmpty(mModel.getOpen_id_sina())) {
            mDialog.setMessage("绑定新浪微博账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            ThirdPartyLoginHelper.getInstance().sinaLogin(UserAccountSecurityActivity.this);
                        }
                    });
        } else {
            mDialog.setMessage("解绑新浪微博账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Same unbind flow as QQ, using the code "sina" in both places.
                            UserThirdPartyLoginUnbindTask task = new UserThirdPartyLoginUnbindTask(mContext, "sina", "" + LoginHelper.getInstance().getUserInfo().getId(), new HttpSuccessListener() {
                                @Override
                                public void finish(HttpTaskResult result) {
                                    unbindDeal(result.getStatus(), result.getMessage(), "sina");
                                }
                            });
                            task.setCustomDialog();
                            task.start();
                        }
                    });

        }
        mDialog.show();
    }

    /**
     * 微信处理点击事件
     */
    private void weChatDeal() {
        if (mDialog == null) {
            mDialog = new CustomDialog(mContext, 5);
        }
        if (mModel == null || StringUtil.isEmpty(mModel.getOpen_id_wx())) {
            mDialog.setMessage("绑定微信账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            ThirdPartyLoginHelper.getInstance().weChatLogin(UserAccountSecurityActivity.this);
                        }
                    });
        } else {
            mDialog.setMessage("解绑微信账号");
            mDialog.setButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    },
                    "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            // Same unbind flow as QQ, using the code "wx". WeChat login results
                            // are not routed through onActivityResult on this screen.
                            UserThirdPartyLoginUnbindTask task = new UserThirdPartyLoginUnbindTask(mContext, "wx", "" + LoginHelper.getInstance().getUserInfo().getId(), new HttpSuccessListener() {
                                @Override
                                public void finish(HttpTaskResult result) {
                                    unbindDeal(result.getStatus(), result.getMessage(), "wx");
                                }
                            });
                            task.setCustomDialog();
                            task.start();
                        }
                    });

        }
        mDialog.show();
    }

    /**
     * Shows the server message in a one-button dialog, or a fixed network-failure text when
     * StringUtil reports the message empty. The cached user changes only after OK is pressed, and
     * only when the request succeeded. A failed unbind leaves everything as it was.
     */
    private void unbindDeal(final boolean result, String msg, final String type) {
        final CustomDialog dialog = new CustomDialog(mContext, 3);
        dialog.setMessage(StringUtil.isEmpty(msg) ? "网络连接失败" : msg);
        dialog.setButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (result) {
                    // Clears the matching open id on the current cached user, not on mModel, and
                    // saves it back. loadData then re-reads it, so the row shows unbound and the
                    // next click offers binding. An unrecognised type clears nothing but still
                    // saves and reloads.
                    UserModel userModel = LoginHelper.getInstance().getUserInfo();
                    if ("qq".equals(type)) {
                        userModel.setOpen_id_qq("");
                    } else if ("sina".equals(type)) {
                        userModel.setOpen_id_sina("");
                    } else if ("wx".equals(type)) {
                        userModel.setOpen_id_wx("");
                    }
                    LoginHelper.getInstance().setUserInfo(userModel);
                    loadData();
                }
            }
        });
        dialog.show();
    }

    /**
     * 处理QQ与新浪相关回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // QQ登录回调
        Tencent.onActivityResultData(requestCode, resultCode, data, ThirdPartyLoginHelper.getInstance().getIUiListener());
        // After the static SDK dispatch above, the helper's Tencent instance also gets the same
        // result, if the helper has created one.
        Tencent tencent = ThirdPartyLoginHelper.getInstance().getTencent();
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        // The Weibo handler exists only if the helper created it. It receives every result here
        // with the same arguments, whatever the request code.
        WeiboAuthHandler weiboAuthHandler = ThirdPartyLoginHelper.getInstance().getWeiboAuthHandler();
        if (weiboAuthHandler != null) {

            weiboAuthHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }
}
