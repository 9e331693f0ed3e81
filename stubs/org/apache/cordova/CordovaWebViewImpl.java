// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): a Cordova web view
// over the android WebView of its engine.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    private final SystemWebViewEngine engine;
    private CordovaInterface cordova;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    /**
     * Cordova throws IllegalStateException when init is called again and registers pluginEntries;
     * this stub does neither.
     */
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.cordova = cordova;
        pluginManager = new PluginManager();
        engine.init(preferences);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public SystemWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public void handleDestroy() {
        engine.getView().destroy();
    }
}
