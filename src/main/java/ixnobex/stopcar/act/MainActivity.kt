/*
 * The home screen shows a drawer header, an image banner and four tiles, and keeps the user's open
 * parking order in unCompleteOrder. A pull or autoRefresh goes through the listener registered in
 * loadData to refreshHome. refreshHome reloads the avatar, fetches the system config that fills
 * the banner and checks for an update. Each onResume calls fetchUnfinishedOrder, which replaces
 * unCompleteOrder. That value decides what three of the tiles do and whether the pay dialog
 * appears.
 */
package ixnobex.stopcar.act

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.findlot.FindLotActivity
import ixnobex.stopcar.act.mycar.FindMyCarPositionActivity
import ixnobex.stopcar.act.setting.SettingActivity
import ixnobex.stopcar.act.stopcar.CarStateActivity
import ixnobex.stopcar.act.stopcar.StopCarCalMoneyActvitiy
import ixnobex.stopcar.ww.AppConfig
import ixnobex.stopcar.dialog.PayDialog
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.adapter.BannerImageLoader
import ixnobex.stopcar.ww.callback.ActionCallback
import ixnobex.stopcar.ww.entry.DrawerOpened
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.ww.entry.SystemConfig
import ixnobex.stopcar.ww.map.LocationService
import ixnobex.stopcar.ww.support.addRightButton
import ixnobex.stopcar.ww.support.checkUpdate
import ixnobex.stopcar.ww.support.userInfo
import ixnobex.stopcar.ww.support.startLoginActivity
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.util.JsonUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.findView
import com.example.x.extensions.loadImage
import com.example.x.extensions.startActivityWithAnim
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

class MainActivity : BaseActivity() {
    /**
     * Reassigned and cleared at the start of every loadSystemConfig call, then written when the
     * request succeeds.
     */
    private var spUtils: SPUtils? = null
    /**
     * Null means no open order. fetchUnfinishedOrder sets it to the first order returned, and the
     * tile handlers read it.
     */
    var unCompleteOrder: Order? = null
    /**
     * Starts at -1, so the first back press gives a large difference and never exits the app.
     */
    private var lastBackPressTime: Long = -1
    private val header by lazy { findViewById<ImageView>(R.id.header) }
    private val drawerLayout by lazy { findViewById<DrawerLayout>(R.id.drawerLayout) }
    private val banner by lazy { findViewById<Banner>(R.id.banner) }
    private val find_car_pos by lazy { findViewById<View>(R.id.find_car_pos) }
    private val stopcar_money by lazy { findViewById<View>(R.id.stopcar_money) }
    private val find_car by lazy { findViewById<View>(R.id.find_car) }
    private val car_state by lazy { findViewById<View>(R.id.car_state) }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initViews() {
        header.setOnClickListener { drawerLayout.openDrawer(Gravity.LEFT) }
        addRightButton(R.mipmap.more, View.OnClickListener { v -> startActivityWithAnim(SettingActivity::class.java, v) })
        // The layout only refreshes by pulling down; loading more is turned off.
        refreshLayout!!.setEnableLoadmore(false)
        setupBanner()
    }


    private fun setupBanner() {
        banner.setImageLoader(BannerImageLoader())
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        // With auto play on, the banner moves to the next page every 2000 ms.
        banner.setDelayTime(2000)
        banner.setIndicatorGravity(BannerConfig.CENTER)
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR)
    }

    override fun preInit() {
        super.preInit()
        // Every later use of refreshLayout dereferences it with !!, so this class depends on this
        // flag being set here.
        wrapInRefresh = true
    }

    override fun loadData() {
        find_car_pos.setOnClickListener { v -> startActivityWithAnim(FindLotActivity::class.java, v) }
        // Fare calculation opens only when there is no open order; otherwise a snackbar appears
        // instead.
        stopcar_money.setOnClickListener { v ->
            if (EmptyUtils.isEmpty(unCompleteOrder))
                startActivityWithAnim(StopCarCalMoneyActvitiy::class.java, v)
            else SnackbarUtils.with(v).setMessage("有未完成的订单,可在停车状态中查看!").show()
        }
        // This tile needs an open order. The route starts at the app's current city coordinates
        // and ends at the order's lot coordinates.
        find_car.setOnClickListener { v ->
            if (EmptyUtils.isEmpty(unCompleteOrder)) {
                SnackbarUtils.with(v).setMessage("还未扫码，请先扫码!").show()
            } else {
                val bundle = Bundle()
                bundle.putSerializable(FindMyCarPositionActivity.orderKey(), unCompleteOrder)
                bundle.putParcelable(FindMyCarPositionActivity.startKey(), NaviLatLng(App.instance().currentCity!!.latitude, App.instance().currentCity!!.longitude))
                bundle.putParcelable(FindMyCarPositionActivity.endKey(), NaviLatLng(unCompleteOrder!!.lot.latitude, unCompleteOrder!!.lot.longitude))
                startActivityWithAnim(FindMyCarPositionActivity::class.java, bundle, v)
            }
        }
        // Only the order id is passed on, so the car state screen works from that id alone.
        car_state.setOnClickListener { v ->
            if (EmptyUtils.isEmpty(unCompleteOrder)) {
                SnackbarUtils.with(v).setMessage("还未扫码，请先扫码!").show()
            } else {
                val bundle = Bundle()
                bundle.putString(CarStateActivity.getOrderIdKey(), unCompleteOrder!!.order_id)
                startActivityWithAnim(CarStateActivity::class.java, bundle, v)
            }
        }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {}

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {
                // The banner's auto play is paused while the drawer is open and resumed here. The
                // header image is reloaded on close when a user is stored.
                banner.start()
                if (EmptyUtils.isNotEmpty(userInfo)) header.loadImage(userInfo!!.head)
            }

            override fun onDrawerOpened(drawerView: View) {
                // Auto play pauses while the drawer is open, and a DrawerOpened event is posted on
                // the default EventBus for any subscriber.
                banner.stopAutoPlay()
                org.greenrobot.eventbus.EventBus.getDefault().post(DrawerOpened())
            }
        })

        // This is the one path from a pull-down or autoRefresh to refreshHome.
        refreshLayout!!.setOnRefreshListener(OnRefreshListener { refreshHome() })
    }

    override fun setupContent() {
        // A missing user triggers a toast and the login screen; a stored user triggers
        // autoRefresh, which fires the refresh listener.
        if (EmptyUtils.isEmpty(userInfo)) {
            ToastUtils.showShort("请登录")
            startLoginActivity()
        } else {
            refreshLayout!!.autoRefresh()
        }
        // The location service starts 500 ms later on refreshLayout's handler, whichever branch
        // ran.
        refreshLayout!!.postDelayed({ startService(Intent(this@MainActivity, LocationService::class.java)) }, 500)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A MSGTOAST extra on a new intent is shown as a long toast.
        if (intent!!.hasExtra("MSGTOAST")) {
            ToastUtils.showLong(intent.getStringExtra("MSGTOAST"))
        }
    }

    /**
     * The avatar loads only when a user is stored; the config load and update check run either
     * way.
     */
    fun refreshHome() {
        if (EmptyUtils.isNotEmpty(userInfo)) {
            header.loadImage(userInfo!!.head)
        }
        loadSystemConfig()
        checkUpdate()
    }


    private fun loadSystemConfig() {
        // The store is cleared before the request, so a failed request leaves it empty until the
        // next successful refresh.
        spUtils = SPUtils.getInstance(AppConfig.getSystemConfigKey())
        spUtils!!.clear()
        ApiClient.getPassengerApi()
                .getSystemConfig("0")
                .applySchedulers()
                .bindToLifecycle(this)
                .doAfterTerminate {
                    // This runs after success or error, so the refresh indicator always stops.
                    refreshLayout!!.finishRefresh()
                }
                .subscribe(object : BaseObserver<Dto<SystemConfig>>(false) {
                    override fun onSuccess(dto: Dto<SystemConfig>?) {
                        // The whole config list is saved as JSON under the same key that names the
                        // store.
                        spUtils!!.put(AppConfig.getSystemConfigKey(), JsonUtils.toJson<List<SystemConfig>>(dto!!.dataList))
                        for (c in dto.dataList) {
                            // This entry's value is parsed as a JSON list of strings for the
                            // banner. If several entries match, the last one decides the images.
                            if (c.config_key == "pc.imgs.banners") {
                                val images = JsonUtils.fromJsonList<String>(c.config_value, String::class.java)
                                banner.setImages(images)
                                banner.start()
                            }
                        }
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // The order is fetched again on every resume, so the tiles match changes made on other
        // screens.
        fetchUnfinishedOrder()
    }

    fun fetchUnfinishedOrder() {
        // Without a user no request is made, and unCompleteOrder keeps its earlier value.
        if (userInfo != null) {
            //刷新个人未完成的订单
            ApiClient.getPassengerApi()
                    .getUnfinishedOrders()
                    .applySchedulers()
                    .bindToLifecycle(this)
                    .subscribe(object : BaseObserver<Dto<Order>>(false) {
                        override fun onSuccess(dto: Dto<Order>?) {
                            // Cleared first so that an empty list leaves no stale order behind.
                            unCompleteOrder = null
                            if (dto!!.dataList.size > 0) {
                                unCompleteOrder = dto.dataList[0]
                                // An order_status of 1 opens the pay dialog. Its callback calls
                                // fetchUnfinishedOrder again, so the order is fetched again after the
                                // dialog acts.
                                if (1 == unCompleteOrder!!.order_status) {
                                    showPayDialog()
                                }
                            } else {
                                unCompleteOrder = null
                            }
                        }
                    })
        }
    }

    private fun showPayDialog() {
        // Both values are dereferenced with !!, so this runs only after a fetch has set the order
        // while a user is stored.
        val dialog = PayDialog(unCompleteOrder!!, userInfo!!, object : ActionCallback {
            override fun onAction() {
                // Fetching again after the dialog acts replaces the order and reopens the dialog
                // only if the status is still 1.
                fetchUnfinishedOrder()
            }
        })
        dialog.show()
    }

    /**
     * 双击返回键退出
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val curTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms stores that time. A press at 11500 ms gives 1500
            // and exits, but one at 12500 ms gives 2500 and becomes the new stored press.
            if (curTime - lastBackPressTime < 2000) {
                AppUtils.exitApp()
            } else {
                lastBackPressTime = curTime
                SnackbarUtils.with(findView<View>(android.R.id.content)).setMessage("再按一次退出!").show()
            }
        }
        // Returns false for every key without calling the superclass method.
        return false
    }

}
