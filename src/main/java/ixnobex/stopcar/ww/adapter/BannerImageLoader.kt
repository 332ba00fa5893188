/*
 * Lets the banner widget load each image by turning its path into a string and passing it to
 * loadImage.
 */
package ixnobex.stopcar.ww.adapter

import android.content.Context
import android.widget.ImageView
import com.example.x.extensions.loadImage
import com.youth.banner.loader.ImageLoader

class BannerImageLoader:ImageLoader() {


    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        imageView!!.loadImage(path!!.toString())
    }

}
