/** Stand-in for LogUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /** Logs the objects, separated by spaces; a Throwable with its stack trace. */
    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object item : contents) {
            sb.append(item instanceof Throwable ? Log.getStackTraceString((Throwable) item) : String.valueOf(item))
                    .append(' ');
        }
        Log.e("LogUtils", sb.toString().trim());
    }
}
