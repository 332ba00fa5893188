/** Stand-in for FileUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /** True when something exists at the path; a null or blank path does not exist. */
    public static boolean isFileExists(String filePath) {
        return filePath != null && !filePath.trim().isEmpty() && new File(filePath).exists();
    }
}
