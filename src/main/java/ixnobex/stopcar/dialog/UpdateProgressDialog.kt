/*
 * Shows the update progress bar centered on screen instead of at the bottom, with progress set
 * from outside through setProgress.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import android.os.Bundle
import android.view.Gravity
import com.daimajia.numberprogressbar.NumberProgressBar

class UpdateProgressDialog : BaseDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update_progress)
        layoutParams.gravity = Gravity.CENTER
        dialogWindow.attributes = layoutParams
    }

    /**
     * Looks the bar up on each call and narrows the Long to Int, so it needs onCreate to have set
     * the content view first.
     */
    fun setProgress(progress: Long) =
            findViewById<NumberProgressBar>(R.id.number_progress_bar).setProgress(progress.toInt())
}
