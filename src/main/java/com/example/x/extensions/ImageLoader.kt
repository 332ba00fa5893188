/*
 * Loads a URL into an image view with Glide, showing the launcher icon as a placeholder and using
 * automatic disk caching.
 */
package com.example.x.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.x.R

/**
 * 加载图片
 */
fun ImageView.loadImage(url: String) {
    // Without a context the request cannot be built, so the exception is printed and loading
    // stops.
    if (context == null) {
        System.out.print(Exception("context不存在了!"))
        return
    }
    val options = RequestOptions()
    options.placeholder(R.drawable.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    Glide.with(context)
            .load(url)
            .thumbnail(Glide.with(this).load(url))
            .apply(options)
            .into(this)
}
