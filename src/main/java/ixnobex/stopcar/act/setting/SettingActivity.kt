/*
 * Runs the settings screen: it restores the auto-login switch from SharedPreferences through
 * SPUtils and wires each row to its action. Logout and change account share one flow: a message
 * dialog whose listener sends the logout request. Cancel account follows the same flow with the
 * cancel-account request. On success, both flows clear the token and saved user info and then open
 * the login screen. The info rows open pages through openConfigPage, and check update calls
 * checkUpdate. sputil is assigned in initViews and later used by the switch listener, so initViews
 * must run before the switch can be toggled.
 */
package ixnobex.stopcar.act.setting

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.util.DialogHelper
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.checkUpdate
import ixnobex.stopcar.ww.support.openConfigPage
import ixnobex.stopcar.ww.support.token
import ixnobex.stopcar.ww.support.saveUserInfo
import ixnobex.stopcar.ww.support.setToolbarTitle
import ixnobex.stopcar.ww.support.startLoginActivity
import android.view.View
import android.widget.Switch
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

/**
 * 设置
 */
class SettingActivity : BaseActivity() {

    /**
     * Assigned in initViews. Reading it before then, as saveAutoLogin does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sputil: SPUtils

    override fun getLayoutId() = R.layout.act_setting

    private val switchButton by lazy { findViewById<Switch>(R.id.switchButton) }
    private val cancle_account by lazy { findViewById<View>(R.id.cancle_account) }
    private val login_out by lazy { findViewById<View>(R.id.login_out) }
    private val about_us by lazy { findViewById<View>(R.id.about_us) }
    private val falv_tab by lazy { findViewById<View>(R.id.falv_tab) }
    private val user_introduce by lazy { findViewById<View>(R.id.user_introduce) }
    private val chang_account by lazy { findViewById<View>(R.id.chang_account) }
    private val check_update by lazy { findViewById<View>(R.id.check_update) }

    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
        // SharedPreferences初始化
        sputil = SPUtils.getInstance()
        // Auto-login counts as on whenever any non-empty value is stored under the key.
        // saveAutoLogin stores the key itself as that value.
        if (EmptyUtils.isNotEmpty(sputil.getString(AppConfig.getAutoLoginKey()))) {
            switchButton.isChecked = true

        }
    }

    override fun loadData() {
        //注销账号
        cancle_account.setOnClickListener { cancelAccount(it) }

        //退出登录
        login_out.setOnClickListener { logout(it) }

        //关于我们
        about_us.setOnClickListener { showAbout(it) }

        //法律条约
        falv_tab.setOnClickListener { showLaw(it) }

        //用户使用指南
        user_introduce.setOnClickListener { showIntroduction(it) }

        //切换账号
        chang_account.setOnClickListener {
            // Change account has no flow of its own. It reuses logout, so it shows the same dialog
            // and sends the same request.
            changeAccount(it)
        }
        //检查更新
        check_update.setOnClickListener {
            //更新检测
            checkUpdate()
        }

        //自动登录
        switchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The checked state maps straight onto saveAutoLogin, which writes to the
                // preferences on every toggle.
                saveAutoLogin(true)
            } else {
                saveAutoLogin(false)
            }
        }
    }

    private fun saveAutoLogin(isAuto: Boolean) {
        // The flag is the presence of the entry. Turning it on stores the key as its own value,
        // which the non-empty check in initViews reads back as on. Turning it off deletes the
        // entry, so that check finds nothing.
        if (isAuto)
            sputil.put(AppConfig.getAutoLoginKey(), AppConfig.getAutoLoginKey())
        else
            sputil.remove(AppConfig.getAutoLoginKey())
    }

    //切换账号
    private fun changeAccount(view: View) {

        logout(view)
    }

    //使用说明
    private fun showIntroduction(view: View) {
        // Each info row only delegates to openConfigPage, and what it shows is decided by that
        // helper.
        openConfigPage("", "")
    }

    //法律条约
    private fun showLaw(view: View) {
        openConfigPage("", "")
    }

    //关于我们
    private fun showAbout(view: View) {
        openConfigPage("", "")
    }

    private fun logout(view: View) {
        DialogHelper.showMessageDialog(this,
            "",
            "",
            "",
            "",
            null,
            View.OnClickListener {
                // The request is sent only from the dialog's listener. bindToLifecycle(this) ends
                // the subscription along with this activity's lifecycle, so a late response does
                // not reach a finished screen.
                ApiClient.getPassengerApi().logout()
                    .applySchedulers()
                    .bindToLifecycle(this)
                    .subscribe(object : BaseObserver<Dto<Any>>(true) {
                        override fun onSuccess(t: Dto<Any>?) {
                            // This assumes onSuccess receives a non-null body. A null would throw
                            // here, before any session data is cleared.
                            ToastUtils.showShort(t!!.msg)
                            // The token and saved user info are cleared before startLoginActivity,
                            // so the login screen opens with no session left.
                            App.instance().token = ""
                            App.instance().saveUserInfo(null)
                            startLoginActivity()
                        }
                    })
            })
    }

    private fun cancelAccount(view: View) {
        DialogHelper.showMessageDialog(this, "", "", "", "", null,
                View.OnClickListener {
                    // The request is only sent after the confirmation dialog's listener fires.
                    ApiClient.getPassengerApi().cancelAccount("", "")
                            .applySchedulers()
                            .bindToLifecycle(this)
                            .subscribe(object : BaseObserver<Dto<Any>>(true) {
                                override fun onSuccess(t: Dto<Any>?) {
                                    // On success this clears the local session exactly as logout
                                    // does.
                                    ToastUtils.showShort(t!!.msg)
                                    App.instance().token = ""
                                    App.instance().saveUserInfo(null)
                                    startLoginActivity()
                                }

                            })
                })
    }

    override fun setupContent() {}
}
