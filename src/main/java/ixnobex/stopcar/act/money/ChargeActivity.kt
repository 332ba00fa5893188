/*
 * Lets the user pick or type a top-up amount and pay it through Alipay or WeChat Pay, then
 * refetches the user info and shows a result dialog. The two pay check boxes work as a radio pair
 * through selectPayType, which is driven both by tapping their rows and by checking the boxes.
 * setupContent feeds preset amounts to a two-column grid adapter, and picking one copies its value
 * into the amount field. An Alipay result comes back through a callback. A WeChat result arrives
 * as a BaseResp delivered by EventBus to onMessageEvent on the main thread.
 */
package ixnobex.stopcar.act.money

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.wxapi.WxPayHelper
import ixnobex.stopcar.ww.adapter.ChargeAdapter
import ixnobex.stopcar.ww.callback.ConfirmCallback
import ixnobex.stopcar.ww.crypto.AlipayHelper
import ixnobex.stopcar.dialog.ChargeResultDialog
import ixnobex.stopcar.ww.entry.ChargeMoneyBean
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.fetchUserInfo
import ixnobex.stopcar.ww.support.token
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.x.extensions.findView
import com.example.x.extensions.startActivityWithAnim
import com.example.x.views.auto.AutoTableRow
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChargeActivity : BaseActivity() {

    /**
     * Index 0 is the Alipay box and index 1 the WeChat box. selectPayType indexes into this array,
     * so the order matters.
     */
    private val payCheckBoxes = arrayOfNulls<CheckBox>(2)
    var resultDialog: ChargeResultDialog? = null
    /**
     * setupContent calls setItems on this adapter, so initViews must assign it before that call or
     * the lateinit access throws.
     */
    lateinit var adapter: ChargeAdapter
    var selectedMoney: ChargeMoneyBean? = null
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, View.OnClickListener {
            goBack()
        })

        payCheckBoxes[0] = findViewById<CheckBox>(R.id.alipay_check)
        payCheckBoxes[1] = findViewById<CheckBox>(R.id.weixin_check)


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(this, 2)

        adapter = ChargeAdapter(object : ChargeAdapter.ChooseListener {
            override fun chargeSelected(bean: ChargeMoneyBean) {
                findViewById<EditText>(R.id.choose_money).let {
                    it.setText(bean.money.toString())
                    // Moves the cursor to the end of the new text; for 50 the selection index is
                    // 2.
                    findViewById<EditText>(R.id.choose_money).setSelection(bean.money.toString().length)
                    KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.choose_money))
                    selectedMoney = bean
                }
            }
        })

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }


    override fun loadData() {
        findViewById<AutoTableRow>(R.id.alipay_tab).setOnClickListener {
            selectPayType(0)
        }

        findViewById<CheckBox>(R.id.alipay_check).let {
            // Only a box becoming checked reacts. selectPayType then unchecks the other box, and
            // that box's unchecked callback is ignored, so the two listeners never loop.
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    selectPayType(0)
                }
            }
        }

        findViewById<AutoTableRow>(R.id.weixin_tab).let {
            it.setOnClickListener {
                selectPayType(1)
            }
        }

        findViewById<CheckBox>(R.id.weixin_check).let {
            it.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    selectPayType(1)
                }
            }
        }

        findViewById<Button>(R.id.login).setOnClickListener {
            startPay()

        }
    }

    // Checks the entered amount and starts the selected payment
    private fun startPay() {
        val moneyStr = findViewById<EditText>(R.id.choose_money).text.toString()
        val price = moneyStr.trim().replace(" ", "")//消除空格
        if (EmptyUtils.isNotEmpty(price)) {
            val payPriceDouble = price.toDouble()
            // WeChat is used only when its box is checked. Any other state, including neither box
            // checked, falls through to Alipay.
            if (findViewById<CheckBox>(R.id.weixin_check).isChecked()) {
                WxPayHelper.pay(this, 0.01, App.instance().token)
            } else {
                val payHelper = AlipayHelper(this, TimeUtils.getNowString(), "0.01", "", App.instance().token, object : AlipayHelper.PayCallback {
                    override fun onResult(isSuccess: Boolean) {
                        // A failed Alipay result shows nothing. On success the user info is
                        // fetched again before the dialog appears.
                        if (isSuccess) {
                            showResultDialog()
                        }
                    }
                })
                payHelper.pay()
            }
        } else {
            SnackbarUtils.with(findView(android.R.id.content)).setMessage("").show()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
        }
        // goBack runs first, and the default back handling still runs afterwards.
        return super.onKeyDown(keyCode, event)
    }

    fun goBack() {
        // Only the presence of the extra decides the route, whatever its value: with it
        // MainActivity is opened, otherwise the activity just finishes.
        if (intent.hasExtra(key())) {
            startActivityWithAnim(MainActivity::class.java, findViewById(android.R.id.content))
        } else {
            finish()
        }
    }

    companion object ExtraKey {
        private var fromPayDialogExtra = "FROMPAYDIALOG"

        fun key(): String = fromPayDialogExtra
    }

    // WeChat pay result; ERR_OK means the payment succeeded
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(baseResp: BaseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            showResultDialog()
        }
    }



    private fun showResultDialog() {
        fetchUserInfo(object : ConfirmCallback {
            override fun onConfirm() {
                // The dialog is created once and reused after later successful payments.
                if (resultDialog == null) {
                    resultDialog = ChargeResultDialog()
                }
                resultDialog!!.show()
            }

        })


    }

    /**
     * Checks the box at index and unchecks every other one. Index 1 leaves Alipay unchecked and
     * WeChat checked, and an index outside 0..1 unchecks both.
     */
    fun selectPayType(index: Int) {
        for (i in payCheckBoxes.indices) {
            payCheckBoxes[i]!!.isChecked = i == index
        }
    }

    override fun getLayoutId(): Int
        = R.layout.act_charge

    override fun setupContent() {
        val dataList = ArrayList<ChargeMoneyBean>()
        // Four preset amounts for the grid. Only the 100 entry is created with true.
        dataList.add(ChargeMoneyBean(100, true))
        dataList.add(ChargeMoneyBean(50, false))
        dataList.add(ChargeMoneyBean(20, false))
        dataList.add(ChargeMoneyBean(10, false))
        adapter.setItems(dataList)
    }

}
