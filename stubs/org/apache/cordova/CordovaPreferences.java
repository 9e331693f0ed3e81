// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the preferences of a
// web view, as set in code.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CordovaPreferences {

    private final Map<String, String> prefs = new HashMap<>();

    /** The host's intent extras name no preference, so they change none. */
    public void setPreferencesBundle(Bundle extras) {
    }

    public void set(String name, String value) {
        prefs.put(name, value);
    }

    public String getString(String name) {
        return prefs.get(name);
    }
}
