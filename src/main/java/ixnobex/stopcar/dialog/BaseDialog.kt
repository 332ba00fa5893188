/*
 * Gives every dialog in this package a bottom-anchored, screen-wide, slightly translucent window
 * with its own enter and exit animation. The no-argument constructor attaches the dialog to the
 * top activity with the R.style.Dialog theme. The init block runs setupWindow during construction,
 * so subclasses can use dialogWindow and layoutParams in onCreate without setting them up.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils

abstract class BaseDialog protected constructor(
        context: Context, themeResId: Int) : Dialog(context, themeResId) {

    protected lateinit var dialogWindow: Window
        private set
    protected lateinit var layoutParams: WindowManager.LayoutParams
        private set

    constructor() : this(ActivityUtils.getTopActivity(), R.style.Dialog)

    protected fun <T : View> findView(id: Int): T = findViewById(id)

    protected fun launchIntent(intent: Intent) = context.startActivity(intent)

    protected fun setupWindow() {
        dialogWindow = getWindow()
        layoutParams = dialogWindow.attributes
        layoutParams.apply {
            alpha = 0.9f
            width = ScreenUtils.getScreenWidth()
        }
        dialogWindow.apply {
            // Assigning the modified params back to the window is what applies the new alpha and
            // width.
            attributes = layoutParams
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_inout_anim)
        }
    }

    init {
        setupWindow()
    }
}
