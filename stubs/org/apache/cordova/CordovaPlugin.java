// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the base of a native
// plugin; receives the result of an activity it started.
package org.apache.cordova;

import android.content.Intent;

public class CordovaPlugin {

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
