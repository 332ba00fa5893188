/*
 * Shows the recharge result layout in the shared bottom dialog, and its close image dismisses it;
 * the screen width is assigned to the window again once the content view is set.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils

/**
 * 充值结果
 */
class ChargeResultDialog : BaseDialog() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_charge_result)
        findView<ImageView>(R.id.close).setOnClickListener { dismiss() }
        layoutParams.width = ScreenUtils.getScreenWidth()
        dialogWindow.attributes = layoutParams
    }
}
