// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the WebViewClient of
// a Cordova web view; pages load in the view itself (the stand-in has no plugins to consult).
package org.apache.cordova.engine;

import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
    }
}
