/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Builds the header of every refresh layout that has none of its own.
 */
public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
