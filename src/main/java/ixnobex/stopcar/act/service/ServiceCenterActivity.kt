/*
 * Runs the service-center screen: the phone row opens a message dialog whose listener places a
 * call through PhoneUtils, and both email rows copy the support address to the clipboard, show a
 * toast, then open a system app chooser with a send intent addressed to it. The address lives in
 * the companion object and is read at the moment of the tap. The lazily found views resolve on
 * first use, so they only work once the layout from getLayoutId is on the activity.
 */
package ixnobex.stopcar.act.service

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.util.DialogHelper
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils

/**
 * 服务中心
 */
class ServiceCenterActivity : BaseActivity() {

    /**
     * Shared through the companion and read by sendEmail on every tap, so it must be assigned
     * before a user taps an email row.
     */
    companion object {
        // 客服邮箱
        var email: String = ""
    }

    override fun getLayoutId() = R.layout.act_srrvice_center

    /**
     * Looked up once on first access and then cached by lazy.
     */
    private val phone_tab_service by lazy { findViewById<View>(R.id.phone_tab_service) }
    private val email_tab by lazy { findViewById<View>(R.id.email_tab) }
    private val email_tab2 by lazy { findViewById<View>(R.id.email_tab2) }

    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
    }

    override fun loadData() {
        phone_tab_service.setOnClickListener {
            // PhoneUtils.call runs only from the listener handed to the dialog, so tapping the row
            // alone places no call.
            DialogHelper.showMessageDialog(
                this,
                "",
                "",
                "",
                "",
                null,
                View.OnClickListener { PhoneUtils.call("")
                })
        }

        email_tab.setOnClickListener { sendEmail() }
        email_tab2.setOnClickListener { sendEmail() }

    }

    /**
     * 复制客服邮箱并打开邮件应用
     */
    private fun sendEmail() {
        // The copy happens before the chooser opens, so the address stays on the clipboard even if
        // the user cancels the chooser.
        clipboard(email)
        ToastUtils.showShort("邮箱已复制到剪贴板，可粘贴使用")
        val emails = listOf<String>(email)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        // EXTRA_EMAIL takes an array of addresses, hence the one-element list turned into an
        // array.
        intent.putExtra(Intent.EXTRA_EMAIL, emails.toTypedArray())
        intent.putExtra(Intent.EXTRA_CC, "")
        intent.putExtra(Intent.EXTRA_SUBJECT, "")
        intent.putExtra(Intent.EXTRA_TEXT, "")
        // createChooser makes the system show the app picker on each tap instead of going straight
        // to a default app.
        startActivity(Intent.createChooser(intent, ""))
    }

    override fun setupContent() {}

    /**
     * 复制到粘贴板
     */
    private fun clipboard(sequence: CharSequence) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", sequence)
        // Replaces whatever was on the primary clipboard with a plain-text clip labelled "text".
        clipboard.primaryClip = clip
    }
}
