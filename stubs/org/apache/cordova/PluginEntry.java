// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): a plugin declared by
// a <feature> in res/xml/config.xml.
package org.apache.cordova;

public class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
