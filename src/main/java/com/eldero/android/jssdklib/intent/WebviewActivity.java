/*
 * Hosts one WebView whose start page and behaviour come from the launching intent's extras.
 * onCreate reads those extras once into fields that the back, close and reload handlers consult
 * later. The WebViewClient records a failed load in isError and reloadUrl. onPageFinished turns
 * that record into the error overlay, shows the close button once there is history, and falls back
 * to the page title. Refresh clears the error flag and retries the failed URL if one was recorded.
 * Back walks web history unless ISGOBACK is "1", and close may open the home screen before
 * finishing.
 */
package com.eldero.android.jssdklib.intent;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.utils.ElderoJSSDKUtil;

/**
 * 应用内浏览器。extras：URL 地址，TITLE 标题（空时用网页标题），ISGOBACK 为 "1" 时返回直接关闭、
 * 否则先退网页历史，TOP_TYOE 为 "1" 时隐藏标题栏，from 为 "push"（从推送打开）时关闭后回到首页。
 * 页内链接在本页打开。网页可通过 window.ElderoJSSDK.getUserInfo() 取得登录用户信息。
 */
public class WebviewActivity extends AppCompatActivity {

    /**
     * Extra keys. intentActivity writes the first four, while FROM is only read, so a caller that
     * wants the push behaviour has to put "from" itself.
     */
    private static final String URL = "URL";
    private static final String TITLE = "TITLE";
    private static final String ISGOBACK = "ISGOBACK";
    private static final String TOP_TYOE = "TOP_TYOE";
    private static final String FROM = "from";

    private WebView webView;
    private TextView titleTv;
    private RelativeLayout closeRl;
    private RelativeLayout errorRl;
    private String title;
    private String isgoback;
    private String from;
    /**
     * Set by onReceivedError and cleared only by reload(). Once a load fails, every later
     * onPageFinished keeps the error overlay up until the user taps refresh.
     */
    private boolean isError = false;
    /**
     * Once set, this is kept. Every later refresh loads this URL instead of calling
     * WebView.reload().
     */
    private String reloadUrl;

    /**
     * The intent it builds has no "from" extra, so close() never opens the home screen for pages
     * started this way; a null or empty url leaves the WebView blank.
     */
    public static void intentActivity(Context context, String url, String title, String isgoback, String topType) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        intent.putExtra(ISGOBACK, isgoback);
        intent.putExtra(TOP_TYOE, topType);
        context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_webview);
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL);
        title = intent.getStringExtra(TITLE);
        isgoback = intent.getStringExtra(ISGOBACK);
        from = intent.getStringExtra(FROM);

        findViewById(R.id.view_status_bar_place).setVisibility(View.GONE);
        // Only the exact string "1" hides the title bar; null or any other value keeps it visible.
        findViewById(R.id.top_rl).setVisibility("1".equals(intent.getStringExtra(TOP_TYOE)) ? View.GONE : View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.webview_title);
        titleTv.setText(title);
        closeRl = (RelativeLayout) findViewById(R.id.top_close_r1);
        closeRl.setOnClickListener(v -> close());
        findViewById(R.id.top_back_rl).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.top_refresh_r1).setOnClickListener(v -> reload());
        errorRl = (RelativeLayout) findViewById(R.id.error_rl);
        // The error view is inflated into error_rl once here; afterwards only error_rl's
        // visibility changes, in onPageFinished.
        errorRl.addView(LayoutInflater.from(this).inflate(R.layout.jssdk_webview_errorview, errorRl, false));

        webView = (WebView) findViewById(R.id.cordova_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Appends to the default user agent string rather than replacing it, so the stock WebView
        // identification is kept.
        settings.setUserAgentString(settings.getUserAgentString() + " eldero_1.4.2");
        // Page script sees JsBridge as window.ElderoJSSDK; only its methods annotated
        // @JavascriptInterface are callable.
        webView.addJavascriptInterface(new JsBridge(), "ElderoJSSDK");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                errorRl.setVisibility(isError ? View.VISIBLE : View.GONE);
                // INVISIBLE instead of GONE keeps the button's space in the title bar while there
                // is no page to go back to.
                closeRl.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
                // A caller-supplied title always wins; without one, each finished page replaces
                // the title text with its own document title.
                if (TextUtils.isEmpty(title)) {
                    titleTv.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reloadUrl = failingUrl;
                isError = true;
            }
        });
        webView.setDownloadListener(new MyDownLoadListener(this));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The flag is cleared before loading, so the next onPageFinished hides the overlay unless this
     * load fails again.
     */
    private void reload() {
        isError = false;
        if (TextUtils.isEmpty(reloadUrl)) {
            webView.reload();
        } else {
            webView.loadUrl(reloadUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // With ISGOBACK "1", back closes at once; otherwise it steps back through web history and
        // closes only from the first page.
        if (!"1".equals(isgoback) && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        close();
    }

    /** 从推送打开时下面可能没有应用的页面，先打开首页再关闭 */
    private void close() {
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity. WebView calls interface methods on its own
     * background thread, not the main thread, and page script receives whatever string
     * ElderoJSSDKUtil returns.
     */
    private static class JsBridge {
        @JavascriptInterface
        public String getUserInfo() {
            return ElderoJSSDKUtil.getUserInfo();
        }
    }
}
