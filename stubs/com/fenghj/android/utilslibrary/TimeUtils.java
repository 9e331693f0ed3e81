// Stand-in for the fenghj utils library (not served by any registry): time labels from epoch
// milliseconds.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /** List label: 刚刚 / N分钟前 / N小时前, then MM-dd this year, else yyyy-MM-dd. */
    public static String formatDate1(long millis) {
        long ago = System.currentTimeMillis() - millis;
        if (ago >= 0 && ago < MINUTE) {
            return "刚刚";
        }
        if (ago >= 0 && ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (ago >= 0 && ago < 24 * HOUR) {
            return ago / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM-dd" : "yyyy-MM-dd", millis);
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDate2(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
