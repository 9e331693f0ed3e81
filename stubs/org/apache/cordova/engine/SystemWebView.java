// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the android WebView a
// Cordova web view shows (inflated from layouts).
package org.apache.cordova.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SystemWebView extends WebView {

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
