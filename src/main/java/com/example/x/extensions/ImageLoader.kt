package com.example.x.extensions

import android.widget.ImageView
import com.a.a.c.b.h
import com.a.a.c_2
import com.a.a.g.d_2
import com.example.x.R

/**
 * 加载图片
 */
fun ImageView.loadImage(url: String) {
    // With no context nothing can load, so it logs and returns without a placeholder.
    if (context == null) {
        System.out.print(Exception("context不存在了!"))
        return
    }
    val options = d_2()
    options.a(R.drawable.ic_launcher)
            .b(h.e)
    // The placeholder set in options shows until the url loads.
    c_2.b(context)
            .a(url)
            .a(c_2.a(this).a(url))
            .a(options)
            .a(this)
}
