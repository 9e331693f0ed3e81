// Stand-in for the fenghj utils library (not served by any registry): short toasts, shown on the
// main looper (calls from other threads are posted there).
package com.fenghj.android.utilslibrary;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {

    public static void showShort(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(UtilsInit.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showShort(text));
        }
    }

    public static void showShort(@StringRes int resId) {
        showShort(UtilsInit.getContext().getText(resId));
    }
}
