/*
 * Holds app-wide state and routes push messages to the screen. onCreate stores the singleton and
 * creates the SPUtils instance and a MessageHandler. It then starts crash reporting and the
 * circular animation, and installs the global refresh header. A push comes in through
 * dispatchMessage, which queues it on the handler and records the top activity in topActivityRef.
 * The handler then parses the JSON into a UserMsg, shows it through handlePushMsg and posts it on
 * EventBus. notifyManager is built lazily on a push and released by BaseActivity.
 */
package ixnobex.stopcar

import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.money.PayMoneyActivity
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.ww.entry.CurrentCity
import ixnobex.stopcar.ww.entry.UserInfo
import ixnobex.stopcar.ww.entry.UserMsg
import ixnobex.stopcar.util.NotificationHelper
import ixnobex.stopcar.util.NotifyManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.example.x.base.XApp
import com.example.x.util.JsonUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.BezierRadarHeader
import com.tencent.bugly.crashreport.CrashReport
import org.greenrobot.eventbus.EventBus
import top.wefor.circularanim.CircularAnim
import java.io.Serializable
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class App : XApp() {

    var cachedToken: String = ""

    lateinit var spUtils: SPUtils

    lateinit var handler: MessageHandler

    var cachedUserInfo: UserInfo? = null

    var currentCity: CurrentCity? = null

    companion object {
        var notifyManager: NotifyManager? = null

        /**
         * Backed by a notNull delegate, so calling instance() before onCreate has assigned it
         * throws IllegalStateException.
         */
        private var instance: App by Delegates.notNull()

        var topActivityRef: WeakReference<BaseActivity>? = null

        fun instance(): App = instance

        fun initRefreshHeader() {

            //设置全局的Header构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreater(HeaderCreator)

        }

        private fun handlePushMsg(msg: UserMsg) {

            // Relies on dispatchMessage having set topActivityRef; either !! throws if the
            // reference is unset or the activity has been collected.
            val activity = topActivityRef!!.get()!!

            // Built once and then reused; BaseActivity.onDestroy sets it back to null, so the next
            // push attaches a new one to whatever activity is on top then.
            if (notifyManager == null) {
                notifyManager = NotifyManager.getInstance()!!.attach(ActivityUtils.getTopActivity())
            }

            notifyManager!!.show(msg.msg_title)

            // Type 6 opens PayMoneyActivity with contentObj as the extra, so contentObj must be
            // Serializable or null for the cast to succeed; any other type becomes a system
            // notification.
            if (msg.msg_type == 6) {
                val intent = Intent(activity, PayMoneyActivity::class.java)
                intent.putExtra(PayMoneyActivity.EXTRA_KEY, msg.contentObj as Serializable?)
                activity.startActivity(intent)
            } else {
                NotificationHelper.showNotification(activity, "蜘蛛停车", msg.msg_title)
            }
        }

        /**
         * Built in App.onCreate with the no-argument Handler constructor, so it binds to the main
         * thread's Looper and handleMessage runs there. Only what == 0 is acted on, with obj
         * holding UserMsg JSON; other codes are ignored.
         */
        class MessageHandler : Handler() {

            override fun handleMessage(message: Message?) {
                super.handleMessage(message)
                when (message!!.what) {
                    0 -> {

                        val userMsg = JsonUtils.fromJson("" + message.obj.toString(), UserMsg::class.java)

                        handlePushMsg(userMsg)

                        // Posted after handlePushMsg, so subscribers get the same parsed UserMsg
                        // once it has been shown.
                        EventBus.getDefault().post(userMsg)

                    }
                }
            }
        }

        object HeaderCreator : DefaultRefreshHeaderCreater {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                return createHeader(context, layout)
            }

            /**
             * Sets the radar header's primary colour from the title colour resource and its
             * background to a fixed red.
             */
            fun createHeader(context: Context, layout: RefreshLayout): BezierRadarHeader {
                val header = BezierRadarHeader(context)
                header.setPrimaryColorsId(R.color.color_title_bg)
                header.setBackgroundColor(Color.parseColor("#F55959"))
                return header
            }
        }

    }

    override fun onCreate() {
        super.onCreate()

        // Assigned first, so instance() works for everything set up after it.
        instance = this

        spUtils = SPUtils.getInstance()
        handler = MessageHandler()

        CrashReport.initCrashReport(applicationContext, AppConfig.getBuglyAppId(), false)
        CircularAnim.init(400L, 300L, R.color.color_title_bg)

        initRefreshHeader()
    }

    fun dispatchMessage(message: Message) {

        // sendMessage only queues the message; the handler reads topActivityRef when it runs,
        // which on the main thread is after the assignment below. The cast requires the top
        // activity to extend BaseActivity.
        handler.sendMessage(message)

        topActivityRef = WeakReference(ActivityUtils.getTopActivity() as BaseActivity)
    }


}
