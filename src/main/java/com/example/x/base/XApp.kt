/*
 * Base application that sets up the utility library first and then installs leak detection;
 * subclasses inherit this startup order.
 */
package com.example.x.base

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.squareup.leakcanary.LeakCanary

/**
 * BaseApplication
 */
abstract class XApp : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        initApp()
    }

    /**
     * 具体的初始化
     */
    private fun initApp() {
        // Skips installation inside the separate heap-analysis process.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this)
        }
    }
}
