// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the default host of a
// Cordova web view, over an Activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {

    private final Activity activity;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public CordovaInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Results go to the activity; a host that routes them to plugins implements this itself. */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The stand-in saves no plugin state, so there is nothing to restore. */
    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    /** With no saved state there is no pending plugin result to hand over. */
    public void onCordovaInit(PluginManager pluginManager) {
    }
}
