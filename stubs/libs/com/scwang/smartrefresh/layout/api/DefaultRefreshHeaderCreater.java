/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
