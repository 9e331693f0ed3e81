// Stand-in for the fenghj utils library (not served by any registry): app-wide guard against a
// quick second tap.
package com.fenghj.android.utilslibrary;

import android.os.SystemClock;

public final class DoubleClickUtils {

    private static final long INTERVAL = 500;
    private static long lastClick;

    /** True when called again within 500 ms of the previous call. */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean quick = now - lastClick < INTERVAL;
        lastClick = now;
        return quick;
    }
}
