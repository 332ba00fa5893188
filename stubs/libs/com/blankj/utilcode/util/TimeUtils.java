/** Stand-in for TimeUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as "yyyy-MM-dd HH:mm:ss" in the default time zone. */
public final class TimeUtils {

    private TimeUtils() {
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String getNowString() {
        return format().format(new Date());
    }

    /** (time1 - time2) / unit, unit in milliseconds; a time that does not parse counts as -1 ms. */
    public static long getTimeSpan(String time1, String time2, int unit) {
        return (millis(time1) - millis(time2)) / unit;
    }

    private static long millis(String time) {
        try {
            return format().parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
