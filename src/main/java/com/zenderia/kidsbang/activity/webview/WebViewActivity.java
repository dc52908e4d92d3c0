/*
 * Shows a web page inside the app, with a back-button header and a loading or failure overlay. The
 * URL, the cache preference and an optional fixed title arrive as intent extras, as the static
 * startWebView methods write them, and initViews reads them, configures the WebView and loads the
 * page. The WebViewClient drives the overlay through the finished and failed flags. onPageStarted
 * shows the loading message, onReceivedError marks a failure, and onPageFinished either hides the
 * overlay or shows the failure text. The back key and the header button both call back(), and the
 * WebView follows the activity's pause, resume and destroy.
 */
package com.zenderia.kidsbang.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenderia.kidsbang.R;
import com.zenderia.kidsbang.activity.BaseActivity;
import com.zenderia.kidsbang.controller.ConfirmController;
import com.zenderia.kidsbang.controller.header.CommonHeaderController;
import com.zenderia.kidsbang.utils.DeviceUtils;

/**
 * 用来显示网页的activity
 */
public class WebViewActivity extends BaseActivity {
    private final static String TAG = "WebViewActivity";
    
    /**
     * URLs with this prefix are treated as dial links, and shouldOverrideUrlLoading takes the
     * phone number from the second semicolon-separated part.
     */
    private static final String TEL_PREFIX = "wtai://wp/mc";

    private WebView webview;
    
    private CommonHeaderController mCommonHeaderController = null;
    
    private ConfirmController mConfirmController = null;

    private String url = null;

    /**
     * Read from the "iscache" extra, which defaults to true, and used only to pick the cache-first
     * mode when the device is offline.
     */
    private boolean isCache;
    
    /**
     * When true, the header keeps the title from the intent, and page titles reported to
     * H5WebChromeClient are ignored.
     */
    private boolean hasTitle = false;

    private String title;
    
    private boolean finished = false;
    
    private boolean failed = false;

    @Override
    protected String getTag() {
        return null;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web_view);
        
        mView = findViewById(R.id.parent);
    }
    
    //设置ActionBar
    @Override
  	public void setNavigationBar() {
    	// initViews calls setTitle on this controller, and H5WebChromeClient does too, so it has
    	// to exist before they run.
    	mCommonHeaderController = new CommonHeaderController(mContext, mView);
  		mCommonHeaderController.initLeftButtonWithIcon(R.drawable.selector_btn_back_bg, new View.OnClickListener() {

  					@Override
  					public void onClick(View v) {
  						back();
  					}
  				});
  		
  	}
    
    @Override
    public void initViews() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        isCache = intent.getBooleanExtra("iscache", true);
        hasTitle = intent.getBooleanExtra("hastitle", false);
        // The title extra is read only when hastitle is true, so a title sent without that flag is
        // ignored.
        if(hasTitle)
        {
            title = intent.getStringExtra("title");
        }
        
        if(hasTitle)
        {
        	mCommonHeaderController.setTitle(title);
        }
        
        // The overlay controller is built over the confirm_parent_view child of the root view, and
        // every WebViewClient callback below uses it, so it must exist before loadUrl.
        mConfirmController = new ConfirmController(mContext, mView.findViewById(R.id.confirm_parent_view));

        webview = (WebView) findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            // 如果不做任何处理，打开链接应用会调用系统的应用来处理对应的链接
            // 如果希望点击链接继续在当前浏览器中响应，而不是新开Android的系统browser中响应该链接，必须覆盖webview的WebViewClient对象。
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(TEL_PREFIX)) {
                    // 进行电话呼叫处理
                    String[] parts = url.split(";");
                    String phone = parts[1];
                    Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(in);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
            
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                
                // Reset on every new page so the finished and failed states are set again only by
                // onPageFinished and onReceivedError.
                finished = false;
                failed = false;
                mConfirmController.setMessage("加载中，请稍候...");
                mConfirmController.setProgressBar(true);
                Log.d(TAG, "url :" + url);
            };
            
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
            {
            	// Only raises the flag; the overlay text changes later, in onPageFinished.
            	failed = true;
            }
            
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                finished = true;
                
                mConfirmController.setProgressBar(false);
                // The failed flag holds only for this page; onPageStarted clears it.
                if(failed)
                {
                    mConfirmController.setMessage("加载失败...");
                    mConfirmController.show();
                }
                else
                {
                    mConfirmController.hide();
                }
            };

        });
        
        webview.setWebChromeClient(new H5WebChromeClient());
        
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setDomStorageEnabled(true);
        // The app cache starts with an 8 MiB quota, which H5WebChromeClient raises whenever the
        // cache fills.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAllowFileAccess(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);

        boolean net = DeviceUtils.isNetworkConnected();
        // Cache-first mode is used only when the device is offline and the caller allowed the
        // cache; when online, or with iscache false, pages load in the default mode.
        if(!net && isCache)
        {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        else
        {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        
        webview.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Consuming the back key here lets it step through the page history instead of closing
            // the screen at once.
            back();
            
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    private void back()
    {
        // Goes back one page while the WebView has history, and finishes the activity only from
        // the first page.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            finish();
        }
    }

    class H5WebChromeClient extends WebChromeClient { 
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) { 
            // Grants twice what the page needs, so 3 MB needed gives a 6 MB quota.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
        
        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            // Page titles fill the header only when the caller gave no fixed title.
            if(!hasTitle)
            {
            	mCommonHeaderController.setTitle(titleStr);
            }
        }
        
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // When a page closes its window through script, the whole activity closes with it.
            finish();
        }
    }

    public static void startWebView(Context context, String url, String title) {
        // Defaults to allowing the cache.
        startWebView(context, url, title, true);
    }

    /**
     * Sets hastitle to true so the given title stays fixed; the cast means the context must be an
     * Activity for the slide transition.
     */
    public static void startWebView(Context context, String url, String title, boolean isCache) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("iscache", isCache);
        intent.putExtra("hastitle", true);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Without a title, the header follows the page's own title, and no custom transition is
     * applied.
     */
    public static void startWebView(Context context, String url, boolean isCache) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("iscache", isCache);
        intent.putExtra("hastitle", false);
        context.startActivity(intent);
    }

    public static void startWebView(Context context, String url) {
        startWebView(context, url, true);
    }
    
    
    @Override
    protected void onDestroy() 
    { 
        super.onDestroy();
        
        webview.destroy();
    }
    
    @Override
    protected void onPause() 
    { 
        super.onPause();
        // The WebView is paused and resumed together with the activity, so it follows the
        // activity's lifecycle.
        webview.onPause();
    }
    
    
    @Override
    protected void onResume() 
    { 
        super.onResume();
        webview.onResume();
    }
}
