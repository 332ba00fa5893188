package com.example.x.util

import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

object RecyclerViewHelper {

    /**
     * A vertical list of fixed size; rows animate their changes only while loading is enabled.
     */
    fun setup(context: Context, recyclerView: RecyclerView, loadingEnabled: Boolean) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = if (loadingEnabled) DefaultItemAnimator() else null
    }
}
