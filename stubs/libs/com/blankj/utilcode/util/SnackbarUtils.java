/** Stand-in for SnackbarUtils (com.blankj.utilcode.util): only what this app calls. */
package com.blankj.utilcode.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/** A short design Snackbar on a view. */
public final class SnackbarUtils {

    private final View view;
    private CharSequence message = "";

    private SnackbarUtils(View view) {
        this.view = view;
    }

    public static SnackbarUtils with(View view) {
        return new SnackbarUtils(view);
    }

    public SnackbarUtils setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public void show() {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
