/*
 * Base for the app's screens, fixing the setup order in onCreate. preInit lets subclasses set
 * flags before the layout is set, inside a SmartRefreshLayout when wrapInRefresh is true. Then
 * initViews runs, an optional toolbar becomes the action bar, and services start before loadData
 * and setupContent. Services are runtime permissions, EventBus registration, the immersive status
 * bar and the push SDK. onDestroy undoes EventBus and the bar by the same flags and releases the
 * shared notify manager. onCreateView swaps three plain layout classes for AutoLayout ones.
 */
package ixnobex.stopcar.act

import io.reactivex.functions.Consumer
import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.ww.push.DemoPushService
import ixnobex.stopcar.ww.push.GeTuiService
import android.Manifest
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.View
import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.gyf.barlibrary.ImmersionBar
import com.igexin.sdk.PushManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : RxAppCompatActivity() {

    private var permissions: RxPermissions? = null

    private var toolbar: Toolbar? = null

    companion object {
        private var linearLayoutName = "LinearLayout"
        private var frameLayoutName = "FrameLayout"
        private var relativeLayoutName = "RelativeLayout"
    }

    /**
     * Read only once, in onCreate right after preInit, so subclasses must set it in preInit to
     * take effect.
     */
    protected var wrapInRefresh: Boolean = false

    protected var refreshLayout: SmartRefreshLayout? = null

    /**
     * Both flags are read again in onDestroy; keeping them unchanged after onCreate keeps EventBus
     * register/unregister and ImmersionBar init/destroy paired.
     */
    protected var immersionEnabled: Boolean = true
    protected var eventBusEnabled: Boolean = true

    private var firstLoad: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Runs before any view exists, the last point where flag changes still affect the layout
        // and services.
        preInit()

        if (wrapInRefresh)
            setupRefreshLayout()
        else
            setContentView(getLayoutId())

        initViews()

        //toolBar
        if (findViewById<View>(R.id.toolbar) != null) {
            // Only layouts that contain R.id.toolbar get an action bar, and its default title is
            // hidden.
            toolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }

        // Called after the toolbar lookup so applyImmersiveBar can hand the toolbar to
        // ImmersionBar.titleBar.
        initServices()

        loadData()

        setupContent()
    }

    protected open fun preInit() {

    }

    private fun setupRefreshLayout() {

        refreshLayout = SmartRefreshLayout(this)

        // attachToRoot is true, so the subclass layout becomes the refresh layout's child and the
        // refresh layout is what gets set as content.
        layoutInflater.inflate(getLayoutId(), refreshLayout, true)

        setContentView(refreshLayout)

        // Pull-to-refresh re-runs setupContent, unless a subclass later replaces this listener.
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                setupContent()
            }
        })
    }

    private fun initServices() {

        requestPermissions()

        if (eventBusEnabled)
            EventBus.getDefault().register(this)

        applyImmersiveBar()

        // The push SDK is started with the application context on every activity creation, with
        // DemoPushService as its service and GeTuiService receiving push intents.
        PushManager.getInstance().initialize(applicationContext, DemoPushService::class.java)
        PushManager.getInstance().registerPushIntentService(applicationContext, GeTuiService::class.java)
    }

    private fun applyImmersiveBar() {

        if (immersionEnabled) {
            val immersionBar = ImmersionBar.with(this)
            if (toolbar != null) {
                immersionBar.titleBar(toolbar)
            }
            immersionBar.init()
        }
    }

    private fun requestPermissions() {
        // One RxPermissions per activity, built on first use and reused.
        if (permissions == null)
            permissions = RxPermissions(this)

        permissions!!
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(ResultLogger)
    }

    /**
     * RxPermissions emits one Boolean for the request, true only when all four permissions are
     * granted; the result is just logged, and t!! throws on a null value.
     */
    object ResultLogger : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            if (t!!) LogUtils.e("陈功")
            else LogUtils.e("失败")
        }
    }

    /**
     * Event Listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(str: String) {
        //do nothing
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters only under the same flag that registered in initServices, since EventBus
        // throws if asked to unregister a subscriber it does not hold.
        if (eventBusEnabled)
            EventBus.getDefault().unregister(this)

        if (immersionEnabled)
            ImmersionBar.with(this).destroy()

        // The notify manager is shared by the whole app, so destroying any activity releases it;
        // the next push makes a new one on the top activity.
        App.Companion.notifyManager?.release()
        App.notifyManager = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing any activity pauses the shared notify manager.
        App.Companion.notifyManager?.pause()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun getView(id: Int): View = findViewById(id)

    /**
     * Matches only the bare tag names, so a LinearLayout tag inflates AutoLinearLayout. Any other
     * name, fully qualified ones included, goes to the default factory.
     */
    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {

        var view: View? = null

        if (name == frameLayoutName) view = AutoFrameLayout(context, attrs)

        if (name == linearLayoutName) view = AutoLinearLayout(context, attrs)

        if (name == relativeLayoutName) view = AutoRelativeLayout(context, attrs)

        return if (view != null) view
        else super.onCreateView(name, context, attrs)
    }

    protected abstract fun initViews()

    /**
     * Load Data
     */
    protected abstract fun loadData()

    /**
     * Setup Content
     */
    protected abstract fun setupContent()
}
