/*
 * Lets the user change the password. loadData wires the confirm button to changePassword.
 * changePassword checks the three fields and sends the new and old password to the server. When
 * the request succeeds, the server's message is toasted and the screen closes; success is the only
 * result handled here.
 */
package ixnobex.stopcar.act.account

import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle

/**
 * 账户安全: the logged-in user changes the password with the old one.
 */
class AccoutSafeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_account_safe

    override fun initViews() {
        setToolbarTitle("账户安全")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
        // The button is wired in loadData, so each tap passes the button to changePassword, which
        // anchors its snackbars on it.
        findViewById<View>(R.id.ok_safe).setOnClickListener { changePassword(it) }
    }

    override fun setupContent() {
    }

    private fun changePassword(view: View) {
        // The keyboard is closed before any check, so it is hidden whether or not the request goes
        // out.
        KeyboardUtils.hideSoftInput(this)
        val oldPassword = findViewById<EditText>(R.id.old_pass).text.toString().trim()
        val password1 = findViewById<EditText>(R.id.new_pass1).text.toString().trim()
        val password2 = findViewById<EditText>(R.id.new_pass2).text.toString().trim()
        // Checks run in order and stop at the first failure: an empty old password, then a new
        // password under 6 characters after trimming ("12345 " trims to 5 characters and fails),
        // then two new entries that differ.
        if (EmptyUtils.isEmpty(oldPassword)) {
            SnackbarUtils.with(view).setMessage("请输入原密码!").show()
            return
        } else if (password1.length < 6) {
            SnackbarUtils.with(view).setMessage("新密码至少6位!").show()
            return
        } else if (password1 != password2) {
            SnackbarUtils.with(view).setMessage("两次输入密码不一致!").show()
            return
        }
        // resetPassword takes the new password first and the old one second, and the call is bound
        // to this activity's lifecycle.
        ApiClient.getPassengerApi()
                .resetPassword(password1, oldPassword)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<Any>>(true) {
                    override fun onSuccess(dto: Dto<Any>?) {
                        // dto is forced non-null, so a null body throws here and no message is
                        // toasted.
                        ToastUtils.showShort(dto!!.msg)
                        finish()
                    }
                })
    }
}
