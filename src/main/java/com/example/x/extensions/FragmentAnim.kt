/*
 * Fragment versions of the animated launch: a reveal from a view over the top activity, then the
 * target activity is started through the fragment, optionally with extras.
 */
package com.example.x.extensions

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import top.wefor.circularanim.CircularAnim

/**
 * 在Fragment中动画启动Activity
 * @param cls 目标activity
 * @param startView 动画起始View
 */
fun Fragment.startFragmentWithAnim(cls: Class<*>, startView: View) {
    startFragmentWithAnim(cls, bundle = null, startView = startView)
}

/**
 * 在Fragment中动画启动Activity
 * @param cls 目标activity
 * @param bundle 传递数据
 * @param startView 动画起始View
 */
fun Fragment.startFragmentWithAnim(cls: Class<*>, bundle: Bundle?, startView: View) {
    CircularAnim.fullActivity(ActivityUtils.getTopActivity(), startView).go(object : CircularAnim.OnAnimationEndListener {
        override fun onAnimationEnd() {
            // The intent's context comes from the top activity rather than the fragment, and no
            // new-task flags are ever added here.
            val intent = Intent(ActivityUtils.getTopActivity().applicationContext, cls)
            bundle?.let { intent.putExtras(bundle) }
            startActivity(intent)
        }
    })
}
