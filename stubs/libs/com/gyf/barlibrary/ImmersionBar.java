/** Stand-in for ImmersionBar (com.gyf.barlibrary): only what this app calls. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Colours the status bar and lets the window draw under it. With fitsSystemWindows(true) the
 * content is padded down by the status bar height; otherwise the title bar view, if given, is.
 * One instance per activity, kept until destroy().
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();
    // Padding top (and fixed height, or -1) a view had before this class padded it.
    private static final Map<View, int[]> ORIGINALS = new WeakHashMap<>();

    // Weak, so the cache entry does not keep its own key (the activity) alive.
    private final WeakReference<Activity> activityRef;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean fitsSystemWindows;
    private WeakReference<View> titleBarRef;

    private ImmersionBar(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        Activity activity = activityRef.get();
        if (activity != null) {
            statusBarColor = ContextCompat.getColor(activity, colorRes);
        }
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBarRef = view == null ? null : new WeakReference<>(view);
        return this;
    }

    /** Applies the settings to the window and views; may be called again after changes. */
    public void init() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            padTop(content, fitsSystemWindows ? statusBarHeight : 0);
        }
        View titleBar = titleBarRef == null ? null : titleBarRef.get();
        if (titleBar != null) {
            // Content already below the status bar needs no title bar padding.
            padTop(titleBar, fitsSystemWindows ? 0 : statusBarHeight);
        }
    }

    /** Forgets this activity's settings. */
    public void destroy() {
        Activity activity = activityRef.get();
        if (activity != null) {
            BARS.remove(activity);
        }
    }

    /** Sets the view's top padding (and fixed height) to what it had plus extra. */
    private static void padTop(View view, int extra) {
        int[] original = ORIGINALS.get(view);
        if (original == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            original = new int[]{view.getPaddingTop(), lp != null && lp.height > 0 ? lp.height : -1};
            ORIGINALS.put(view, original);
        }
        view.setPadding(view.getPaddingLeft(), original[0] + extra,
                view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && original[1] > 0) {
            lp.height = original[1] + extra;
            view.setLayoutParams(lp);
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            return activity.getResources().getDimensionPixelSize(id);
        }
        return (int) (24 * activity.getResources().getDisplayMetrics().density);
    }
}
