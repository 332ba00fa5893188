/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header shown above the content while refreshing.
 */
public interface RefreshHeader {

    /** The view the layout places above its content. */
    View getView();

    /** Called when a refresh starts and the header is shown. */
    void onRefreshStart(RefreshLayout layout);

    /** Called when the refresh ends, before the header is hidden. */
    void onRefreshFinish(RefreshLayout layout);
}
