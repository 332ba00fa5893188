package com.example.x.base

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.c.a.a_2

/**
 * BaseApplication
 */
abstract class XApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must run first because the extensions call ActivityUtils.getTopActivity.
        Utils.init(this)
        initApp()
    }

    /**
     * 具体的初始化
     */
    private fun initApp() {
        // The second call runs only when the first check returns false.
        if (!a_2.a(this as Context)) {
            com.c.a.a_2.a(this)
        }
    }
}
