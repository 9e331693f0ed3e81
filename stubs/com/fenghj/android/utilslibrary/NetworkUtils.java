// Stand-in for the fenghj utils library (not served by any registry): network state.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) UtilsInit.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
