/** Stand-in for LogUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.util.Log;

/** Error logs through android.util.Log, tagged with the calling class. */
public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the objects, separated by spaces; a Throwable is logged with its stack trace. */
    public static void e(Object... contents) {
        Log.e(callerTag(), message(contents));
    }

    private static String message(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            Object item = contents[i];
            sb.append(item instanceof Throwable ? Log.getStackTraceString((Throwable) item) : String.valueOf(item));
        }
        return sb.toString();
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (!cls.equals(LogUtils.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
