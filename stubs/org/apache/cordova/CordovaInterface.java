// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX, which this
// support-library app can't give): what a Cordova web view asks of its host.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();

    boolean hasPermission(String permission);

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);
}
