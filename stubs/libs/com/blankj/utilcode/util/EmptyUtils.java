/** Stand-in for EmptyUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

public final class EmptyUtils {

    private EmptyUtils() {
    }

    /** Null, or an empty CharSequence. */
    public static boolean isEmpty(Object obj) {
        return obj == null
                || obj instanceof CharSequence && ((CharSequence) obj).length() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
