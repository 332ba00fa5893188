/*
 * Extension helpers that play a full-screen circular reveal from a view over the top activity and
 * start the target activity when the reveal ends; the shorter overloads forward here with no
 * bundle and no new task.
 */
package com.example.x.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import top.wefor.circularanim.CircularAnim

/**
 * 获取view
 */
fun <V : View> Activity.findView(viewId: Int): V = findViewById(viewId)

fun Context.startActivityWithAnim(cls: Class<*>, startView: View) {
    startActivityWithAnim(cls, null, startView, false)
}

fun Context.startActivityWithAnim(cls: Class<*>, startView: View, newTask: Boolean) {
    startActivityWithAnim(cls, null, startView, newTask);
}

fun Context.startActivityWithAnim(cls: Class<*>, bundle: Bundle?, startView: View) {
    startActivityWithAnim(cls, bundle, startView, false)
}

fun Context.startActivityWithAnim(cls: Class<*>,
                                  bundle: Bundle?,
                                  startView: View,
                                  newTask: Boolean) {
    // The animation runs on the top activity, which need not be the receiver, and the intent is
    // built only in the end callback.
    CircularAnim.fullActivity(ActivityUtils.getTopActivity(), startView).go(object : CircularAnim.OnAnimationEndListener {
        override fun onAnimationEnd() {
            val intent = Intent(applicationContext, cls);
            bundle?.let { intent.putExtras(bundle) }
            // Clears the existing task so that the target becomes the root of a fresh task.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    })
}
