// Stand-in for the fenghj utils library (not served by any registry): dark status-bar text, by the
// MIUI and Flyme window flags or Android 6's light status bar flag.
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class BarUtils {

    public static boolean setStatusBarModeByMIUI(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setStatusBarModeByFlyme(Activity activity, boolean dark) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
