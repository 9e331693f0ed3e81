// Stand-in for Apache Cordova's framework (the served 10.x needs AndroidX): a plugin declared by
// a <feature> in res/xml/config.xml (the app declares none).
package org.apache.cordova;

public class PluginEntry {
}
