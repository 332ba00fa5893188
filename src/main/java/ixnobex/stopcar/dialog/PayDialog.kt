/*
 * Shows an order's address, duration, price text and total fee, and makes the user either pay or
 * go to recharge. The close button and the back key do not dismiss it; they only show notices. Pay
 * checks the balance against the fee: a short balance opens ChargeActivity and closes the dialog.
 * Otherwise the user confirms and payOrder runs, which on success calls onPayEndListener and
 * dismisses.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import ixnobex.stopcar.act.money.ChargeActivity
import ixnobex.stopcar.ww.callback.ActionCallback
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.util.DialogHelper
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.example.x.util.NumberFormatUtil

/**
 * 支付
 */
class PayDialog(
        val order: Order,
        val user: UserInfo,
        val onPayEndListener: ActionCallback) : BaseDialog() {

    /**
     * Holds the unpaid-order notice; it is created on the first back press and reused after that.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Used as the close listener, so closing only shows a snackbar reminder and leaves the dialog
     * open.
     */
    private object NotPaidClickListener : View.OnClickListener {
        override fun onClick(v: View) =
                SnackbarUtils.with(v).setMessage("您还没有支付相应费用,请先支付相关费用！").show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay)
        // Touching outside does nothing, and back is handled by the key listener below, so this
        // dialog can close only through the pay paths.
        setCanceledOnTouchOutside(false)
        layoutParams.width = ScreenUtils.getScreenWidth()
        dialogWindow.attributes = layoutParams
        val money: TextView = findView(R.id.allMoney)
        val time: TextView = findView(R.id.stopCar_time)
        val cost: TextView = findView(R.id.cost)
        val address: TextView = findView(R.id.address)
        val close = findView<RelativeLayout>(R.id.close_dialog)
        val payNow = findView<Button>(R.id.pay_btn)

        address.text = order.lot_address_desc
        // The currency sign is drawn at size 32 and the fee at 42, with the fee passed through
        // NumberFormatUtil.format with argument 1.
        money.text = SpanUtils().append("￥").setFontSize(32)
                .append(NumberFormatUtil.format(order.order_total_fee, 1)).setFontSize(42).create()
        time.text = "${order.order_parking_total_time_by_hour}"
        cost.text = order.lotPriceDesc
        close.setOnClickListener(NotPaidClickListener)
        payNow.setOnClickListener {
            LogUtils.e(user.money_remain)
            // The recharge branch needs both values present and the balance below the fee; for
            // example, a balance of 5.0 against a fee of "12.5" goes to recharge. A missing value
            // falls through to the confirm path.
            if (EmptyUtils.isNotEmpty(order.order_total_fee)
                    && EmptyUtils.isNotEmpty(user.money_remain)
                    && user.money_remain < order.order_total_fee.toDouble()) {
                ToastUtils.showShort("余额不足,请先去充值")
                val chargeIntent = Intent(context, ChargeActivity::class.java)
                // The same key string is used as both the extra name and its value.
                chargeIntent.putExtra(ChargeActivity.key(), ChargeActivity.key())
                launchIntent(chargeIntent)
                dismiss()
            } else {
                DialogHelper.showMessageDialog(context, "温馨提示", "支付泊车费用", "取消", "确定", null,
                        View.OnClickListener {
                            payOrder()
                        })
            }
        }
        // Only the first back event (repeatCount 0) acts, and returning true consumes it, so the
        // dialog is not cancelled; held-key repeats return false.
        setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
                toggleUnpaidDialog()
                return@OnKeyListener true
            }
            return@OnKeyListener false
        })
    }

    /**
     * The first call keeps the dialog returned by DialogHelper without toggling it. Each later
     * call hides it if it is showing and shows it otherwise.
     */
    private fun toggleUnpaidDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogHelper.showMessageDialog(context, "温馨提示", "您有未付费的订单 请先付费再继续使用软件", "",
                    "", null, null)
        }
        else if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
        else loadingDialog!!.show()
    }

    /**
     * Only onSuccess is overridden here, so this class reacts to a successful response and nothing
     * else; the success message comes from dto.msg.
     */
    private fun payOrder() {
        ApiClient.getPassengerApi().payOrder(order.order_id).applySchedulers()
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        ToastUtils.showShort(dto!!.msg)
                        onPayEndListener.onAction()
                        dismiss()
                    }
                })
    }
}
