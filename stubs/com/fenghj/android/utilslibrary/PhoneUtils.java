// Stand-in for the fenghj utils library (not served by any registry): the phone's IMEI (needs
// READ_PHONE_STATE; throws SecurityException without it).
package com.fenghj.android.utilslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEI() {
        TelephonyManager tm = (TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
