// Stand-in for the fenghj utils library (not served by any registry): debug log.
package com.fenghj.android.utilslibrary;

import android.util.Log;

public final class JLog {

    public static void v(String msg) {
        Log.v("JLog", String.valueOf(msg));
    }
}
