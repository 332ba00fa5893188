/*
 * Shows the estimated parking fee for a lot and lets the user confirm parking there. The lot
 * number comes from the launching intent under key(). setupContent requests the price for zero
 * seconds, and each edit of the hours field requests it again with the hours converted to seconds.
 * Confirming opens a message dialog whose click listener sends the lot code and, on success, opens
 * MainActivity.
 */
package ixnobex.stopcar.act.money

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.util.DialogHelper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.LogUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim

class ExpectMoneyActivity : BaseActivity() {
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
        // Places the cursor after any text already in the hours field.
        findViewById<EditText>(R.id.expect_time).setSelection(findViewById<EditText>(R.id.expect_time).text.length)
    }

    override fun loadData() {
        findViewById<Button>(R.id.login).setOnClickListener {
            confirmParking()
        }

        findViewById<EditText>(R.id.expect_time).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Skips empty input and the partial entries "." and "0." that appear while a
                // decimal is being typed.
                if (EmptyUtils.isNotEmpty(s!!.toString()) && s.toString() != "" && s.toString() != "." && s.toString() != "0.") {
                    val timeStr = s.toString().trim().toDouble()

                    // Hours become whole seconds, truncated: 1.5 gives 5400 and 0.0001 gives 0.
                    requestExpectMoney((timeStr * 3600 ).toInt().toString())
                }
            }
        })
    }

    private fun confirmParking() {
        DialogHelper.showMessageDialog(this, "", "", "", "", null, View.OnClickListener {
            ApiClient.getPassengerApi().
                    scanLotCode(intent.getStringExtra(key())).applySchedulers()
                    .compose(this.bindToLifecycle())
                    .subscribe(object : BaseObserver<Dto<Any>>(true) {
                        override fun onSuccess(dto: Dto<Any>?) {
                            startActivityWithAnim(MainActivity::class.java, it, true)
                        }
                    })
        })
    }

    override fun getLayoutId(): Int
        = R.layout.act_expect_money

    override fun setupContent() {
        requestExpectMoney("0")
    }


    companion object ExtraKey {
        private var lotNumberExtra = "LOT_NUMBER"

        fun key(): String = lotNumberExtra
    }

    fun requestExpectMoney(park_time: String) {
        LogUtils.e(park_time)
        ApiClient.getPassengerApi().
                getSuggestPrice(intent.getStringExtra(key()), park_time.replace(".0", "")).applySchedulers()
                .compose(this.bindToLifecycle())
                .subscribe(object : BaseObserver<Dto<Any>>(false) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        // Reads the fee and the description from the response map by key. A
                        // missing key is shown as the text null.
                        val money = dto!!.dateMap["order_total_fee"]
                        val desc = dto.dateMap["lotdesc"]
                        findViewById<TextView>(R.id.expect_money).text = money.toString()
                        findViewById<TextView>(R.id.lotdesc_tv).text = "" + desc
                    }
                })

    }


}
