// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): the entry to the third-party
// sign-in platforms. No network: each platform's account is kept on the device (see Platform).
// The application calls initSDK(Context) at start.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }

    /** The stand-in signs in without a web page, so there are no cookies to drop. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
