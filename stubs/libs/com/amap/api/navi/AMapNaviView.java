/**
 * Plain stand-in for AMap navigation (com.amap.api.navi): only what this app calls.
 * Navigation is a renderer that cannot be had here: a real FrameLayout that lays out its children,
 * keeps its lifecycle state and draws no route.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    private boolean created;
    private boolean resumed;
    private boolean destroyed;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = !destroyed;
    }

    public void onResume() {
        resumed = created && !destroyed;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing is drawn, so nothing of the view needs saving.
    }
}
