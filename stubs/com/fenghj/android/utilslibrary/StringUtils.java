// Stand-in for the fenghj utils library (not served by any registry): string checks.
package com.fenghj.android.utilslibrary;

import java.util.regex.Pattern;

public final class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    // Mainland China mobile numbers: 11 digits, 13x-19x.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isMobileExact(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
