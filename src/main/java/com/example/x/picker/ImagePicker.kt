package com.example.x.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.app.Fragment
import java.io.File
import java.io.FileOutputStream

/**
 * Picks an image through the system picker. The result comes back through onActivityResult of the activity or
 * fragment that picked, which hands it to onActivityResult here; the image is then cropped to a centred square
 * and compressed when the options say so, saved in the cache folder and given to the listener.
 */
object ImagePicker {

    const val REQUEST_PICK = 0x1a1

    interface OnImagePickListener {
        fun onImagePicked(bitmap: Bitmap, path: String)

        fun onImagesPicked(paths: List<String>)
    }

    private class Request(val context: Context, val options: ImagePickOptions, val listener: OnImagePickListener)

    private var request: Request? = null

    fun pick(activity: Activity?, fragment: Fragment?, options: ImagePickOptions, listener: OnImagePickListener) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        if (fragment != null) {
            request = Request(fragment.activity!!.applicationContext, options, listener)
            fragment.startActivityForResult(intent, REQUEST_PICK)
        } else {
            request = Request(activity!!.applicationContext, options, listener)
            activity.startActivityForResult(intent, REQUEST_PICK)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pending = request
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || pending == null) return
        request = null
        val uri = data.data ?: return
        var bitmap = pending.context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) } ?: return
        if (pending.options.cropConfig().enabled) {
            val side = Math.min(bitmap.width, bitmap.height)
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        }
        val compress = pending.options.compressConfig()
        var quality = 100
        if (compress.enabled) {
            val scale = compress.maxSide.toFloat() / Math.max(bitmap.width, bitmap.height)
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
            }
            quality = compress.quality
        }
        val file = File(pending.context.cacheDir, "pick_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        pending.listener.onImagePicked(bitmap, file.absolutePath)
    }
}
