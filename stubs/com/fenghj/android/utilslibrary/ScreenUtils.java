// Stand-in for the fenghj utils library (not served by any registry): screen size in pixels.
package com.fenghj.android.utilslibrary;

public final class ScreenUtils {

    public static int getScreenWidth() {
        return UtilsInit.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
