/** Stand-in for RegexUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    /** Mainland China mobile numbers: 11 digits, 13 to 19 first. */
    public static boolean isMobileExact(CharSequence input) {
        return input != null && Pattern.matches("1[3-9]\\d{9}", input);
    }
}
