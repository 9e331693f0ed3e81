// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): a Cordova web view.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public interface CordovaWebView {

    boolean isInitialized();

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    PluginManager getPluginManager();

    View getView();

    SystemWebViewEngine getEngine();

    void handleDestroy();
}
