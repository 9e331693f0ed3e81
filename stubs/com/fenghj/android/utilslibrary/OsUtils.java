// Stand-in for the fenghj utils library (not served by any registry): which vendor ROM runs.
package com.fenghj.android.utilslibrary;

import android.os.Build;

public final class OsUtils {

    public static boolean isMIUI() {
        String version;
        try {
            version = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
        } catch (Exception e) {
            version = null;
        }
        return !StringUtils.isEmpty(version);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
