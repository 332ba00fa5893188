/** Stand-in for ImmersionBar (com.gyf.barlibrary): only what this app calls. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Colours the status bar and lets the window draw under it; the content (with fitsSystemWindows)
 * or else the title bar is padded down by the status bar height.
 */
public class ImmersionBar {

    private Activity activity;
    private int statusBarColor;
    private boolean fitsSystemWindows;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(statusBarColor);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = activity.getResources().getDimensionPixelSize(id);
        View padded = fitsSystemWindows ? activity.findViewById(android.R.id.content) : titleBar;
        if (padded != null) {
            padded.setPadding(padded.getPaddingLeft(), padded.getPaddingTop() + height,
                    padded.getPaddingRight(), padded.getPaddingBottom());
            // A bar of fixed height grows by what it is padded.
            ViewGroup.LayoutParams lp = padded.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += height;
            }
        }
    }

    /** Lets go of the activity. */
    public void destroy() {
        activity = null;
    }
}
