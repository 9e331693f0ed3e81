// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): reads the
// <preference> and <feature> entries of res/xml/config.xml (found by name; none when absent).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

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

    public void parse(Context action) {
        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        if (id == 0) {
            return;
        }
        XmlResourceParser xml = action.getResources().getXml(id);
        String service = null;
        String pluginClass = null;
        boolean onload = false;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                    } else if (service != null && "param".equals(name)) {
                        String paramName = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(paramName)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(paramName)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    service = null;
                    pluginClass = null;
                    onload = false;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml can't be read", e);
        } finally {
            xml.close();
        }
    }
}
