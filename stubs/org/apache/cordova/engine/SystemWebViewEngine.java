// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): sets up a
// SystemWebView for web apps (JavaScript, DOM storage, the AppendUserAgent preference) and gives
// it Cordova's client.
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

import org.apache.cordova.CordovaPreferences;

public class SystemWebViewEngine {

    private final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(CordovaPreferences preferences) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + preferences.getString("AppendUserAgent"));
        webView.setWebViewClient(new SystemWebViewClient(this));
    }
}
