/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** The view shown above the content while refreshing. */
public interface RefreshHeader {

    View getView();
}
