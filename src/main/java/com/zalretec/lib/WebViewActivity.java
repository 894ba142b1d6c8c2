package com.zalretec.lib;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * The SDK's page for feedback (type "0") and more apps (type "1"): its title in the language
 * given (0 Chinese, else English), light on a bar of the colour resource title_color where one is
 * given, and the url below.
 */
public class WebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_web);
        String url = getIntent().getStringExtra("url");
        boolean feedback = "0".equals(getIntent().getStringExtra("type"));
        boolean chinese = getIntent().getIntExtra("language", 0) == 0;
        int titleColor = getIntent().getIntExtra("title_color", 0);
        TextView title = findViewById(R.id.tv_sdk_title);
        if (feedback) {
            title.setText(chinese ? "意见反馈" : "Feedback");
        } else {
            title.setText(chinese ? "更多应用" : "More apps");
        }
        if (titleColor != 0) {
            findViewById(R.id.rl_sdk_top).setBackgroundResource(titleColor);
            title.setTextColor(getResources().getColor(R.color.white));
        }
        findViewById(R.id.iv_sdk_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.wv_sdk);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
