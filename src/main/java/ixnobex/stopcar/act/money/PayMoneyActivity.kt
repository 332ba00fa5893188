/*
 * Everything happens in setupContent. It shows the order's lot address, then refetches the user
 * info. Once that info has been saved, it opens PayDialog with the order and the user, and it
 * closes the screen when the dialog reports its action.
 */
package ixnobex.stopcar.act.money

import android.widget.TextView
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.dialog.PayDialog
import ixnobex.stopcar.ww.callback.ActionCallback
import ixnobex.stopcar.ww.callback.ConfirmCallback
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.fetchUserInfo
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.ww.support.userInfo

/**
 * Pays the order a push message names (EXTRA_KEY) through the pay dialog, with the freshly fetched balance.
 */
class PayMoneyActivity : BaseActivity() {

    companion object {
        const val EXTRA_KEY = "order"
    }

    override fun getLayoutId(): Int = R.layout.act_pay_money

    override fun initViews() {
        setToolbarTitle("支付")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
    }

    override fun setupContent() {
        // The extra must be present and must be an Order; a missing extra makes this cast throw.
        val order = intent.getSerializableExtra(EXTRA_KEY) as Order
        findViewById<TextView>(R.id.pay_hint).text = order.lot_address_desc
        fetchUserInfo(object : ConfirmCallback {
            override fun onConfirm() {
                // userInfo is read only after fetchUserInfo's onSuccess has passed the fetched
                // info to saveUserInfo; the !! throws if it is still null.
                PayDialog(order, userInfo!!, object : ActionCallback {
                    override fun onAction() {
                        finish()
                    }
                }).show()
            }
        })
    }
}
