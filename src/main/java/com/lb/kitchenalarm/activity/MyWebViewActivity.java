/*
 * Loads a page given in the "url" extra inside an AgentWeb view and sets the header title from the
 * "type" extra. initView reads both extras and shows an error panel with the raw text when the URL
 * has no http or https scheme. It then styles the header and status bar, builds the AgentWeb with
 * custom settings, clients and a download listener, and loads a web URL. The page lifecycle is
 * forwarded to AgentWeb in onPause, onResume and onDestroy, so mAgentWeb must be assigned by
 * initView before those run. The web clients record the current URL, the page title and the icon
 * into fields.
 */
package com.lb.kitchenalarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.LogUtils;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.download.DefaultDownloadImpl;
import com.just.agentweb.download.DownloadListener;
import com.just.agentweb.download.Extra;
import com.lb.kitchenalarm.R;
import com.lb.kitchenalarm.base.BaseActivity;

/**
 * 使用第三方的框架实现网页加载的操作
 */
public class MyWebViewActivity extends BaseActivity {
    private ImageView iv_feedback_back;
    private RelativeLayout rl_feedback_top;
    private TextView tv_scan_result;
    private LinearLayout ll_web;
    private TextView tv_web_title;
    private Button btn_web_refresh;
    private RelativeLayout rl_network_error;

    /**
     * Overwritten by the "url" extra in initView, which may leave it null.
     */
    private String mUrl = "";
    private String type;
    private String name = "";
    private Bitmap mIcon = null;
    private String currentUrl = "";
    /**
     * Color resource id used for both the status bar and the header background.
     */
    private int title_color = R.color.white;//标题栏的颜色

    @Override
    protected int getLayout() {
        return R.layout.activity_qrweb_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUrl = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        initTitle();
        ll_web = findViewById(R.id.ll_web);
        rl_feedback_top = findViewById(R.id.rl_feedback_top);
        rl_network_error = findViewById(R.id.rl_network_error);
        iv_feedback_back = findViewById(R.id.iv_feedback_back);
        tv_web_title = findViewById(R.id.tv_web_title);
        tv_scan_result = findViewById(R.id.tv_scan_result);
        if (mUrl != null) {
            // Text without an http or https prefix, such as a plain scanned string, is shown
            // verbatim in the error panel instead of being treated as a link. The web view below
            // is still created, but loads nothing.
            if (!mUrl.startsWith("https://") && !mUrl.startsWith("http://")) {
                rl_network_error.setVisibility(View.VISIBLE);
                tv_scan_result.setText(mUrl);
            } else {
                rl_network_error.setVisibility(View.GONE);
            }
        }
        if (type != null) {
            // Any type other than "terms_of_use" gets the privacy policy title. With no type
            // extra, the layout's own title stays.
            if ("terms_of_use".equals(type)) {
                tv_web_title.setText(getString(R.string.terms_of_use));
            } else {
                tv_web_title.setText(getString(R.string.privacy_policy));
            }
        }
        iv_feedback_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_feedback_top.setBackgroundResource(title_color);
        // Opens the WebView favicon store in the app's private "icons" directory.
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)//设置进度条颜色与高度
                .setAgentWebWebSettings(getSettings())//设置 AgentWebSettings。
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他页面时，弹窗质询用户前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(rl_network_error.getVisibility() == View.VISIBLE ? "" : mUrl);
    }

    /**
     * 检查一下网络
     */
    private boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                if (mNetworkInfo.isConnected()) {
                    if (mNetworkInfo.isAvailable()) {
                        return true;
                    }
                }

            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The download hook replaces the incoming listener with a DefaultDownloadImpl driven by
     * mSimpleDownloadListener. It reads the AgentWeb stored by bindAgentWebSupport for the
     * permission interceptor, so that binding must have happened first.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用自定义的下载监听替换默认的下载处理
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        DefaultDownloadImpl.create((Activity) webView.getContext(), webView, mSimpleDownloadListener, mAgentWeb.getPermissionInterceptor()));
            }
        };
    }

    protected AgentWeb mAgentWeb;

    /**
     * Configures each download before it starts and logs its progress.
     */
    protected DownloadListener mSimpleDownloadListener = new DownloadListener() {
        @Override
        public boolean onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
            LogUtils.i("1111", "onStart:" + url);
            extra.setBreakPointDownload(true) // 是否断点续传
                    .setConnectTimeOut(6000) // 连接最大时长 单位毫秒
                    .setBlockMaxTime(10 * 60 * 1000)
                    .setDownloadTimeOut(Long.MAX_VALUE) // 下载最大时长 单位毫秒
                    .setParallelDownload(true)  // 串并行下载
                    .setEnableIndicator(true) // false 关闭进度通知栏
                    .addHeader("Cookie", "xx") // 自定义请求头
                    .setAutoOpen(true) // 下载完成自动打开
                    .setForceDownload(true); // 强制下载,不管网络网络类型
            return false;
        }

        @Override
        public void onProgress(String url, long loaded, long length, long usedTime) {
            // Dividing by a Float makes this floating-point, so 250 of 1000 bytes logs 25 and a
            // zero length does not throw.
            LogUtils.i("1111", "onProgress:" + (int) ((loaded / Float.valueOf(length)) * 100));
            super.onProgress(url, loaded, length, usedTime);
        }

        @Override
        public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
            return false;
        }

    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("Info", "url: " + url);
            // Tracks the page being loaded, including pages reached by links followed inside the
            // view.
            currentUrl = url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("Info", "onPageFinishedurl: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is kept in name only; tv_web_title keeps the text chosen from the type
            // extra.
            name = title;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            mIcon = icon;
            Log.e("1905", "onReceivedIcon");
        }
    };

    /**
     * 设置标题与底部栏背景颜色
     */
    private void initTitle() {
        // Colors the status bar with title_color and uses dark status bar text.
        mImmersionBar.statusBarColor(title_color)
                .statusBarDarkFont(true, 0f)
                .keyboardEnable(true)
                .init();
    }


    @Override
    protected void onPause() {
        // These lifecycle calls dereference mAgentWeb, which is assigned only at the end of
        // initView.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AgentWeb is torn down after the activity's own onDestroy has run.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

}
