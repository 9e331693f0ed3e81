// Stand-in for ShareSDK (not served by any registry): a third-party sign-in platform (Weibo, QQ,
// WeChat). authorize() signs in with the platform's account on this device (made once, kept in
// its PlatformDb) and reports onComplete to the listener on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.name = name;
        this.db = new PlatformDb(context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE));
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Client or web sign-in: the stand-in has neither, so the choice changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        if (db.getUserId() == null) {
            db.put("userid", name + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
            db.put("nickname", name + "用户");
            db.put("icon", "");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>()));
    }
}
