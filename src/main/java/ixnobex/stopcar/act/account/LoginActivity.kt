/*
 * Logs a user in with phone and password, and links to the registration and password-reset
 * screens. A successful login stores the returned token on the App instance and then runs
 * fetchUserInfo. Only after its confirm callback does the code send the push client id through
 * updateProfile and open MainActivity. The three requests therefore run in sequence, each started
 * from the success of the one before, and each is bound to this activity's lifecycle.
 */
package ixnobex.stopcar.act.account

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.MainActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.callback.ConfirmCallback
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.ww.support.fetchUserInfo
import ixnobex.stopcar.ww.support.token
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.igexin.sdk.PushManager
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import ixnobex.stopcar.ww.view.PhoneEditText

class LoginActivity : BaseActivity() {
    private val regist by lazy { findViewById<View>(R.id.regist) }
    private val forget_pass by lazy { findViewById<View>(R.id.forget_pass) }
    private val login by lazy { findViewById<View>(R.id.login) }
    private val phone by lazy { findViewById<PhoneEditText>(R.id.phone) }
    private val password by lazy { findViewById<EditText>(R.id.password) }
    override fun initViews() {
    }

    override fun loadData() {
        // The clicked view is passed to startActivityWithAnim for both the registration and reset
        // screens.
        regist.setOnClickListener { startActivityWithAnim(RegistActivity::class.java, it) }
        forget_pass.setOnClickListener { startActivityWithAnim(ForgetPassActivity::class.java, it) }
        login.setOnClickListener { login(it) }
    }

    /**
     * 登录:呼叫API
     */
    private fun login(view: View) {
        KeyboardUtils.hideSoftInput(this)
        // These locals shadow the phone and password view properties, so from here on those names
        // refer to the entered strings, not the widgets.
        val phone = phone.noEmptyString
        val password = password.text.toString().trim()
        if (EmptyUtils.isEmpty(phone)) {
            SnackbarUtils.with(view).setMessage("请输入手机号!").show()
            return
        } else if (!RegexUtils.isMobileExact(phone)) {
            SnackbarUtils.with(view).setMessage("请输入正确的手机号!").show()
            return
        }
        // The trimmed password must be non-empty and at least 6 characters long, so "12345" is
        // rejected. Unlike registration, there is no second field to match.
        if (EmptyUtils.isEmpty(password)) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        } else if (password.length < 6) {
            SnackbarUtils.with(view).setMessage("").show()
            return
        }
        ApiClient.getPassengerApi().login(phone, password)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<UserInfo>>(true) {
                    override fun onSuccess(dto: Dto<UserInfo>?) {
                        // The token is stored before fetchUserInfo is called, so it is already set
                        // when the chained calls run.
                        App.instance().token = dto!!.dateMap["token"].toString()

                        // updateProfile runs only from onConfirm, so if fetchUserInfo never
                        // confirms, MainActivity is not opened.
                        fetchUserInfo(object : ConfirmCallback {
                            override fun onConfirm() {
                                // The push client id from PushManager, read with this activity as
                                // context, is sent as the second argument.
                                ApiClient.getPassengerApi()
                                        .updateProfile("", PushManager.getInstance().getClientid(this@LoginActivity))
                                        .applySchedulers()
                                        .bindToLifecycle(this@LoginActivity)
                                        .subscribe(object : BaseObserver<Dto<Any>>(true) {
                                            // MainActivity is opened, but this activity does not
                                            // call finish, so it stays on the back stack.
                                            override fun onSuccess(dto: Dto<Any>?) {
                                                ToastUtils.showShort(dto?.msg)
                                                startActivityWithAnim(MainActivity::class.java, view)
                                            }
                                        })
                            }
                        })
                    }
                })
    }

    override fun setupContent() {
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login
    }
}
