// Stand-in for the fenghj utils library (com.fenghj.android.utilslibrary, not served by any registry):
// holds the application context the other utils use. The application calls init(Context) first.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public final class UtilsInit {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
