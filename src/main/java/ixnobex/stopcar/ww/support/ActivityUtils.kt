/*
 * Extension helpers for BaseActivity screens: toolbar back and right buttons and title, refetching
 * and reading the stored user info, an update check, a button countdown, a login screen that
 * clears the task, and opening a server-configured page in WebActivity. The page helpers share
 * three file-level values: the key last opened, its URL and the preferences file that caches the
 * server's settings list. openConfigPage fills these in and reuses the URL while the same key is
 * asked for again.
 */
package ixnobex.stopcar.ww.support

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.WebActivity
import ixnobex.stopcar.act.account.LoginActivity
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.callback.ConfirmCallback
import ixnobex.stopcar.ww.entry.SystemConfig
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SPUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.findView
import com.example.x.util.JsonUtils
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * URL of the page last opened by openConfigPage; when it is null or empty, the URL is looked up
 * again.
 */
private var configValue: String? = ""

/**
 * Preferences file holding the cached settings list; openConfigPage sets it before it reads the
 * cache or asks the server.
 */
private var configPrefs: SPUtils? = null

fun getConfigPrefs() = configPrefs

/**
 * Key of the page last opened; asking for a different key clears configValue.
 */
private var configKey: String = ""

/**
 * 添加默认toolbar左侧返回键
 */
fun BaseActivity.addLeftBackButton(iconId: Int?, onClickListener: View.OnClickListener?): ImageView {
    val imageView = findView<ImageView>(R.id.left_im)
    // A null iconId gives the default back icon, and a null listener makes a tap finish the
    // activity.
    imageView.setImageResource(iconId ?: R.mipmap.icon_back)
    imageView.setOnClickListener(onClickListener ?: View.OnClickListener { finish() })
    return imageView
}

/**
 * 添加默认toolbar右侧图片
 */
fun BaseActivity.addRightButton(iconId: Int?, onClickListener: View.OnClickListener): ImageView {
    val imageView = findView<ImageView>(R.id.right_im)
    imageView.setImageResource(iconId ?: R.mipmap.ic_launcher)
    imageView.setOnClickListener(onClickListener)
    return imageView
}

/**
 * 设置toolbar title
 */
fun BaseActivity.setToolbarTitle(title: String): TextView {
    val tv = findView<TextView>(R.id.toolbar_title)
    tv.setText(title)
    return tv
}

/**
 * 重新拉取个人信息
 */
fun BaseActivity.fetchUserInfo(callback: ConfirmCallback?) {
    ApiClient.getPassengerApi().getUserInfo()
            .bindToLifecycle(this)
            .applySchedulers()
            .subscribe(object : BaseObserver<Dto<UserInfo>>(true) {
                override fun onSuccess(passengerDto: Dto<UserInfo>) {
                    // Saves passenger_info before calling back; with a null callback the call only
                    // refreshes the stored info.
                    App.instance().saveUserInfo(passengerDto.passenger_info)
                    callback?.onConfirm()
                }
            })
}

/**
 * 按钮倒计时
 */
fun startCountdown(codebutton: Button, seconds: Long) {
    // The button is disabled as soon as this subscribes. interval emits 0, 1, 2… a second apart
    // starting at once, and take(seconds + 1) with seconds − t shows seconds down to 0: 3 shows 3,
    // 2, 1, 0 over about three seconds, then completes. The text is set on the main thread.
    Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1)
            .map { t -> seconds - t }
            .doOnSubscribe { d ->
                codebutton.setEnabled(false)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t ->
                codebutton.setText("$t")
            }, { t->
                t.printStackTrace()
            }, {
                // On completion the button is enabled again and its text cleared; the error path
                // only prints the stack trace.
                codebutton.setEnabled(true)
                codebutton.setText("")
            })
}

/**
 * 获取用户信息
 */
val BaseActivity.userInfo: UserInfo?
    get() = App.instance().userInfo

/**
 * 检查版本更新
 */
fun BaseActivity.checkUpdate() {
    ApiClient.getPassengerApi().getAppUpdate()
            .applySchedulers()
            .bindToLifecycle(this)
            .subscribe(UpdateChecker(this,false))
}

/**
 * 显示登陆框
 */
fun Context.startLoginActivity() {
    val intent = Intent(this, LoginActivity::class.java)
    // NEW_TASK with CLEAR_TASK removes the task's other activities, so back does not return to the
    // screen that asked for login; NEW_TASK also lets a non-activity Context start it.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    this.startActivity(intent)
}

fun setConfigValue(value: String?) {
    configValue = value
}

fun getConfigValue() = configValue


fun BaseActivity.openConfigPage(config_key: String, title: String) {
    // A different key drops the remembered URL so that the lookup below runs; the same key keeps
    // it and goes straight to the else branch.
    if (configKey != config_key) {
        configKey = config_key
        configValue = null
    }

    val webIntent = Intent(this, WebActivity::class.java)
    webIntent.putExtra(WebActivity.titleKey, title)
    webIntent.putExtra(WebActivity.htmlKey, "")

    if (EmptyUtils.isEmpty(configValue)) {
        configPrefs = SPUtils.getInstance(AppConfig.getSystemConfigKey())
        // A non-empty cached list is searched without any network call; the server is asked only
        // when the cache is empty.
        if (EmptyUtils.isNotEmpty(configPrefs!!.getString(AppConfig.getSystemConfigKey()))) {
            val cacheConfig = configPrefs!!.getString(AppConfig.getSystemConfigKey())
            val configs = JsonUtils.fromJsonList(cacheConfig, SystemConfig::class.java)
            for (config in configs) {
                // A page is started for each entry whose key matches; when none matches, nothing
                // opens and configValue stays null.
                if (config.config_key.equals(config_key)) {
                    configValue = config.config_value
                    webIntent.putExtra(WebActivity.urlKey, configValue)
                    startActivity(webIntent)
                }
            }
        } else {
            ApiClient.getPassengerApi().getSystemConfig("0")
                    .applySchedulers()
                    .bindToLifecycle(this)
                    .subscribe(object : BaseObserver<Dto<SystemConfig>>(true) {
                        override fun onSuccess(dto: Dto<SystemConfig>?) {
                            // getConfigPrefs() is non-null here because configPrefs is set just
                            // before this request in the same branch. The whole list is cached, so
                            // later calls for any key are served from it.
                            getConfigPrefs()!!.put(AppConfig.getSystemConfigKey(), JsonUtils.toJson(dto!!.dataList))
                            val configs = dto.dataList
                            for (config in configs) {
                                if (config.config_key.equals(config_key)) {
                                    setConfigValue(config.config_value)
                                    webIntent.putExtra(WebActivity.urlKey, getConfigValue())
                                    this@openConfigPage.startActivity(webIntent)
                                }
                            }
                        }

                    })

        }

    } else {
        // The remembered URL for the same key is opened without reading the cache or asking the
        // server.
        webIntent.putExtra(WebActivity.urlKey, configValue)
        startActivity(webIntent)
    }
}
