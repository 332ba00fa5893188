/** Stand-in for TimeUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as "yyyy-MM-dd HH:mm:ss" strings in the default time zone. */
public final class TimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    // SimpleDateFormat is not thread-safe, so each call makes its own.
    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        return format().format(new Date());
    }

    /**
     * (time1 - time2) / unit, both parsed as "yyyy-MM-dd HH:mm:ss"; unit is in milliseconds
     * (1000 gives seconds). A string that does not parse counts as -1 ms.
     */
    public static long getTimeSpan(String time1, String time2, int unit) {
        return (toMillis(time1) - toMillis(time2)) / unit;
    }

    private static long toMillis(String time) {
        if (time == null) {
            return -1;
        }
        try {
            return format().parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
