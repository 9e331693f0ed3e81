// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the reader of
// res/xml/config.xml. The app ships none, so it gives empty preferences and no plugins.
package org.apache.cordova;

import android.content.Context;

import java.util.ArrayList;

public class ConfigXmlParser {

    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /** There is no res/xml/config.xml in the app, so there is nothing to read. */
    public void parse(Context context) {
    }
}
