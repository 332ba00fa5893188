/*
 * Lets the user share an invitation to QQ, Qzone or WeChat through ShareHelper. The shared link is
 * appUrl, which is fetched from the app-update endpoint the first time it is needed and kept for
 * later shares. Each button dismisses the dialog right away, so a share that waits on the fetch
 * finishes after the dialog is closed. The share uses the activity passed in at construction, not
 * the dialog's context.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.entry.UpdateBean
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.share.ShareHelper
import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.example.x.extensions.applySchedulers

class ShareDialog(val activity: Activity) : BaseDialog() {

    /**
     * The title and the content text are the same string.
     */
    val title = "蜘蛛停车邀你一起畅想生活"
    val content = "蜘蛛停车邀你一起畅想生活"

    /**
     * Stays null until a fetch succeeds, and that null is the signal to fetch before sharing.
     */
    var appUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        layoutParams.width = ScreenUtils.getScreenWidth()
        dialogWindow.attributes = layoutParams
        // Each button passes a type code of 0 or 1 to its share helper and dismisses the dialog
        // right after the call.
        findViewById<ImageView>(R.id.qq_share).setOnClickListener {
            shareQq(0)
            dismiss()
        }
        findViewById<ImageView>(R.id.qzone_share).setOnClickListener {
            shareQq(1)
            dismiss()
        }
        findViewById<ImageView>(R.id.wx_circle_share).setOnClickListener {
            shareWeixin(0)
            dismiss()
        }
        findViewById<ImageView>(R.id.wx_share).setOnClickListener {
            shareWeixin(1)
            dismiss()
        }
    }

    /**
     * When no URL is cached, the share is deferred to the fetch callback, which reads appUrl after
     * fetchAppUrl has set it; otherwise it shares at once.
     */
    private fun shareWeixin(type: Int) {
        if (appUrl == null)
            fetchAppUrl(object : ShareEndListener {
                override fun onEnd() =
                        ShareHelper.getInstance().shareWebpage(activity,
                                AppConfig.shareImageUrl(),
                                title,
                                content,
                                appUrl,
                                type)
            })
        else
            ShareHelper.getInstance().shareWebpage(activity,
                    AppConfig.shareImageUrl(),
                    title,
                    content,
                    appUrl,
                    type)
    }

    private fun shareQq(type: Int) {
        if (appUrl == null)
            fetchAppUrl(object : ShareEndListener {
                override fun onEnd() =
                        ShareHelper.getInstance().shareToQq(activity,
                                AppConfig.shareImageUrl(),
                                title,
                                content,
                                appUrl,
                                type)
            })
        else
            ShareHelper.getInstance().shareToQq(activity,
                    AppConfig.shareImageUrl(),
                    title,
                    content,
                    appUrl,
                    type)
    }

    /**
     * Assigns appUrl before calling onEnd, because both share callbacks read the field, not a
     * parameter. It takes element 0 of dataList, so an empty list throws and no share happens.
     */
    fun fetchAppUrl(onEnd: ShareEndListener) {
        ApiClient.getPassengerApi().getAppUpdate().applySchedulers()
                .subscribe(object : BaseObserver<Dto<UpdateBean>>(true) {
                    override fun onSuccess(baseBean: Dto<UpdateBean>?) {
                        appUrl = baseBean!!.dataList[0].app_url
                        onEnd.onEnd()
                    }
                })
    }

    interface ShareEndListener {
        fun onEnd()
    }

}
