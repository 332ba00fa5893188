/*
 * Shows the user's remaining balance and opens ChargeActivity from the charge button.
 */
package ixnobex.stopcar.act.money

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.userInfo
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.widget.Button
import android.widget.TextView
import com.example.x.extensions.startActivityWithAnim
import com.example.x.util.NumberFormatUtil

class MyWalletActivity : BaseActivity() {
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
        findViewById<Button>(R.id.charge).setOnClickListener {
            startActivityWithAnim(ChargeActivity::class.java, it)
        }
    }

    override fun setupContent() {

    }

    override fun getLayoutId(): Int
        = R.layout.act_my_wallet

    override fun onResume() {
        super.onResume()
        // The balance is read in onResume, so it is shown again each time the screen returns to
        // the foreground, for example after coming back from ChargeActivity. A null userInfo
        // throws here.
        findViewById<TextView>(R.id.money_remain).text = NumberFormatUtil.format(userInfo!!.money_remain.toString(), 2)
    }
}
