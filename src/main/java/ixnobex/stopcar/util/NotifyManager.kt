/*
 * One shared instance, got through getInstance, keeps a weak reference to the attached activity
 * and the snackbar last shown. show puts a long snackbar on that activity's content view, pause
 * dismisses it, and release also drops the activity.
 */
package ixnobex.stopcar.util

import android.app.Activity
import android.support.design.widget.Snackbar
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

/**
 * Shows a message's title at the top of the attached activity (or of the current top one once that has gone).
 */
class NotifyManager private constructor() {

    private var activityRef: WeakReference<Activity>? = null

    private var shown: Snackbar? = null

    fun attach(activity: Activity): NotifyManager {
        activityRef = WeakReference(activity)
        return this
    }

    fun show(title: String?) {
        // Falls back to the top activity when the attached one has been collected or is finishing,
        // and shows nothing when neither is there.
        val activity = activityRef?.get()?.takeUnless { it.isFinishing } ?: ActivityUtils.getTopActivity() ?: return
        shown = Snackbar.make(activity.findViewById(android.R.id.content), title ?: "", Snackbar.LENGTH_LONG)
        shown!!.show()
    }

    fun pause() {
        shown?.dismiss()
        shown = null
    }

    fun release() {
        pause()
        // After release, show uses the top activity until attach is called again.
        activityRef = null
    }

    companion object {
        private var instance: NotifyManager? = null

        fun getInstance(): NotifyManager? {
            if (instance == null) instance = NotifyManager()
            return instance
        }
    }
}
