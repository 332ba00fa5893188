/*
 * Posts one notification per call with the given title and text. It is cancelled when tapped, and
 * the tap starts MainActivity through an immutable PendingIntent.
 */
package ixnobex.stopcar.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import ixnobex.stopcar.R
import ixnobex.stopcar.act.MainActivity

/**
 * Raises a system notification; tapping it opens the main screen.
 */
object NotificationHelper {

    private const val CHANNEL_ID = "messages"

    fun showNotification(context: Context, title: String, text: String?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel; here the channel is created on every
            // call and named with this notification's title.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Request code 0 with an equal intent gives back the same PendingIntent on each call, and
        // FLAG_IMMUTABLE stops its receiver from changing it.
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
        // The id is the current time in milliseconds cut to its low 32 bits, so notifications
        // posted in different milliseconds get different ids and do not replace each other.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
