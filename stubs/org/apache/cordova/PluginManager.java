// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): the plugin registry
// of a web view. The stand-in has no JavaScript bridge, so it loads and calls no plugin.
package org.apache.cordova;

public class PluginManager {

    PluginManager() {
    }
}
