// Stand-in for the fenghj utils library (not served by any registry): dp to pixels.
package com.fenghj.android.utilslibrary;

public final class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * UtilsInit.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
