// Stand-in for ShareSDK (not served by any registry): a platform's signed-in account, kept in
// SharedPreferences on the device.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

    private final SharedPreferences sp;

    PlatformDb(SharedPreferences sp) {
        this.sp = sp;
    }

    public String get(String key) {
        return sp.getString(key, null);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get("userid");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
