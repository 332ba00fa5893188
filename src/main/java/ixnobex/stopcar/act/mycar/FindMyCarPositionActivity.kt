package ixnobex.stopcar.act.mycar

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.os.Bundle
import android.widget.Toast
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.NaviLatLng

/**
 * 寻车导航: calculates a drive route from the start point to the end point given in the extras
 * and, once it is calculated, starts guidance along it.
 */
class FindMyCarPositionActivity : BaseActivity(), AMapNaviListener {

    companion object {
        private const val START_KEY = "FIND_MY_CAR_START"
        private const val END_KEY = "FIND_MY_CAR_END"
        private const val ORDER_KEY = "FIND_MY_CAR_ORDER"

        /** Extra: where the drive starts, a NaviLatLng. */
        @JvmStatic
        fun startKey(): String = START_KEY

        /** Extra: where the drive ends, a NaviLatLng. */
        @JvmStatic
        fun endKey(): String = END_KEY

        /** Extra: the order the drive is for, put by callers; the route needs only the two points. */
        @JvmStatic
        fun orderKey(): String = ORDER_KEY
    }

    private lateinit var naviView: AMapNaviView

    private var aMapNavi: AMapNavi? = null

    private var startPoint: NaviLatLng? = null

    private var endPoint: NaviLatLng? = null

    override fun getLayoutId(): Int {
        return R.layout.act_find_my_car
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        naviView.onCreate(savedInstanceState)
    }

    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
        naviView = findViewById(R.id.navi_view)
    }

    override fun loadData() {
        startPoint = intent.getParcelableExtra(startKey())
        endPoint = intent.getParcelableExtra(endKey())
    }

    override fun setupContent() {
        val start = startPoint
        val end = endPoint
        if (start == null || end == null) {
            // Nothing to drive between.
            finish()
            return
        }
        val navi = AMapNavi.getInstance(applicationContext)
        navi.addAMapNaviListener(this)
        aMapNavi = navi
        // Strategy 0: the default drive strategy.
        if (!navi.calculateDriveRoute(listOf(start), listOf(end), ArrayList<NaviLatLng>(), 0)) {
            onCalculateRouteFailure(0)
        }
    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {
        aMapNavi?.startNavi(NaviType.GPS)
    }

    override fun onCalculateRouteFailure(errorCode: Int) {
        Toast.makeText(this, "路线规划失败", Toast.LENGTH_SHORT).show()
    }

    override fun onStartNavi(naviType: Int) {
        // Guidance is shown by the navi view.
    }

    override fun onResume() {
        super.onResume()
        naviView.onResume()
    }

    override fun onPause() {
        super.onPause()
        naviView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        naviView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        naviView.onDestroy()
        aMapNavi?.let {
            it.removeAMapNaviListener(this)
            it.stopNavi()
            it.destroy()
        }
        aMapNavi = null
    }
}
