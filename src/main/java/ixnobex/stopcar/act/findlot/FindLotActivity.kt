/*
 * Shows parking segments ("duans") near the current city both as map markers and as a list, with
 * search, a detail panel and a hand-off to navigation. setupContent loads segments around the
 * App's current city, then draws markers and fills the list. Pressing search on the keyboard
 * replaces the list with queryDuan results, and clearing the text reloads the nearby set. A list
 * tap or marker tap goes to showLotInfo, which fills the detail panel, and switchPanel swaps it
 * with the search box and list. Back closes the panel before finishing. Map lifecycle calls are
 * forwarded to the MapView, and locating starts once the map has loaded. Zooming across level 14
 * redraws the markers in the other mode.
 */
package ixnobex.stopcar.act.findlot

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.act.mycar.FindMyCarPositionActivity
import ixnobex.stopcar.ww.adapter.AroundLotAdapter
import ixnobex.stopcar.ww.callback.DuanCallback
import ixnobex.stopcar.ww.entry.DuanBean
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.map.LatLngConverter
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.amap.api.maps.MapView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.navi.model.NaviLatLng
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.example.x.extensions.applySchedulers
import com.example.x.extensions.startActivityWithAnim
import com.example.x.util.NumberFormatUtil
import com.gyf.barlibrary.ImmersionBar
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import top.wefor.circularanim.CircularAnim

class FindLotActivity : BaseActivity(), AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val lot_info_viewstub by lazy { findViewById<ViewStub>(R.id.lot_info_viewstub) }
    private val to_gprs_but by lazy { findViewById<View>(R.id.to_gprs_but) }
    private val lot_duan_name by lazy { findViewById<TextView>(R.id.lot_duan_name) }
    private val lot_address_desc by lazy { findViewById<TextView>(R.id.lot_address_desc) }
    private val lot_desc by lazy { findViewById<TextView>(R.id.lot_desc) }
    private val time_length by lazy { findViewById<TextView>(R.id.time_length) }
    private val to_my_pos by lazy { findViewById<View>(R.id.to_my_pos) }
    private val edit_content by lazy { findViewById<EditText>(R.id.edit_content) }
    private val search_container by lazy { findViewById<View>(R.id.search_container) }
    private val mMapView by lazy { findViewById<MapView>(R.id.mMapView) }


    override fun getLayoutId(): Int {
        return R.layout.act_find_around_lot
    }


    override fun setupContent() {
        loadNearbyDuans()
    }

    private lateinit var lotAdapter: AroundLotAdapter

    override fun initViews() {

        immersionEnabled = false
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).fitsSystemWindows(true).init()

        // The toolbar back button goes through closePanelOrFinish, so an open detail panel is
        // closed instead of leaving the screen.
        addLeftBackButton(null, View.OnClickListener {
           closePanelOrFinish()

        })
        setToolbarTitle("")

        recyclerView.layoutManager = LinearLayoutManager(this)
        lotAdapter = AroundLotAdapter(object : DuanCallback {
            override fun onDuanSelected(lotBean: DuanBean) {
                showLotInfo(lotBean)
            }
        })

        // Inflated against the list's parent so its layout params resolve, but not attached there;
        // the adapter shows it when the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)

        lotAdapter.setEmptyView(emptyView)

        recyclerView.adapter = lotAdapter


    }

    /**
     * The segment currently in the detail panel. The navigation click reads it when tapped, so the
     * one-time listener always uses the latest selection.
     */
    private var selectedLot: DuanBean? = null

    private fun showLotInfo(duan: DuanBean) {
        selectedLot = duan
        // A ViewStub can be inflated only once, so the null check makes inflation and the listener
        // setup happen on the first selection only.
        if (null == lotInfoView) {
            lotInfoView = lot_info_viewstub.inflate()
            to_gprs_but.setOnClickListener { view ->
                val bundle = Bundle()
                // The route starts from the current city's coordinates held by App, not from the
                // device's location fix, and ends at the selected segment.
                bundle.putParcelable(FindMyCarPositionActivity.startKey(), NaviLatLng(App.instance().currentCity!!.latitude, App.instance().currentCity!!.longitude))

                bundle.putParcelable(FindMyCarPositionActivity.endKey(), NaviLatLng(selectedLot!!.latitude, selectedLot!!.longitude))
                LogUtils.e(selectedLot!!.latitude)
                LogUtils.e(selectedLot!!.longitude)
                startActivityWithAnim(FindMyCarPositionActivity::class.java, bundle, view)
            }
        }


        lot_duan_name.text = duan.duan_name
        lot_address_desc.text = duan.jiedao_name
        lot_desc.text = duan.desc
        // Duration is divided by 60 and formatted to one decimal, and distance is divided by 1000;
        // both are joined into one label.
        time_length.text = NumberFormatUtil.format((duan.duration / 60).toString(), 1) + "" + (duan.distance / 1000) + ""

        switchPanel(false)

    }

    override fun loadData() {
        to_my_pos.setOnClickListener {
            // Re-arms the first-fix flag so the next location fix recentres the camera. The button
            // stays disabled until onLocationChanged re-enables it.
            isFirstLocate = true
            to_my_pos.setEnabled(false)
        }
        edit_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // A search action is consumed even when the text is blank, but only non-blank text
                // starts a query.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    if (EmptyUtils.isNotEmpty(edit_content.text.toString().replace(" ", ""))) {
                        actionSearch()
                    }
                    return true
                } else {
                    return false
                }
            }
        })
        edit_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Whenever an edit leaves the box blank or only spaces, the nearby list and
                // markers are reloaded, so clearing a search restores the default view.
                if (EmptyUtils.isEmpty(edit_content.text.toString().replace(" ", ""))) {
                    loadNearbyDuans()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * 搜索按钮
     */
    private fun actionSearch() {
        // Spaces are stripped before querying, as in the listener check.
        val edtString = edit_content.text.toString().replace(" ", "")
        KeyboardUtils.hideSoftInput(this)
        ApiClient.getPassengerApi().queryDuan(edtString)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<DuanBean>>(true) {
                    override fun onSuccess(dto: Dto<DuanBean>?) {
                        // Search results replace only the list. Map markers and lotList keep the
                        // last nearby load, so zoom redraws still show that set.
                        lotAdapter.itemList = dto!!.dataList

                    }
                })
    }

    /**
     * 刷新数据
     */
    private fun loadNearbyDuans() {
        // Takes longitude before latitude with a range of 5. It needs App's currentCity to be set.
        ApiClient.getPassengerApi().getDuansInRange(App.instance().currentCity!!.longitude, App.instance().currentCity!!.latitude, 5)
                .applySchedulers()
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<Dto<DuanBean>>(true) {
                    override fun onSuccess(dto: Dto<DuanBean>?) {
                        // Kept so onCameraChangeFinish can redraw the markers without a new
                        // request.
                        lotList = dto!!.dataList
                        // Needs aMap from onCreate. Existing markers are cleared first so repeated
                        // loads don't stack up. The false flag matches zoomState 1, the field's
                        // starting value.
                        aMap!!.clear()
                        LatLngConverter.showDuanMarkers(aMap, dto.dataList, false)
                        lotAdapter.itemList = dto.dataList


                    }
                })


    }

    private fun closePanelOrFinish() {
        if (isInfoShown) {
            switchPanel(true)
        } else {
            finish()
        }
    }

    /**
     * Marker mode now on the map: 1 means markers drawn with flag false (zoom 14 or more), 2 means
     * drawn with flag true (zoom 14 or less).
     */
    private var zoomState = 1

    private var aMap: AMap? = null

    /**
     * The zoom level seen at the end of the previous camera change, compared against the new one
     * to detect crossing 14.
     */
    private var zoomLevel = 16F
    private var isFirstLocate = true;
    private var lotList: List<DuanBean>? = null

    private var lotInfoView: View? = null

    private var isInfoShown = false

    private var locationClient: AMapLocationClient? = null
    /**
     * Saved state goes to the MapView before its map is read. This activity is then registered for
     * map load, marker click and camera change events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMapView.onCreate(savedInstanceState)
        if (aMap == null) {
            aMap = mMapView.map
        }
        LatLngConverter.initMap(aMap)
        aMap!!.setOnMapLoadedListener(this)
        aMap!!.setOnMarkerClickListener(this)
        aMap!!.setOnCameraChangeListener(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
        // The client exists only once onMapLoaded has run, hence the null check. It is stopped
        // before being destroyed, then dropped.
        if (locationClient != null) {
            locationClient!!.stopLocation();//停止定位
            locationClient!!.onDestroy();//销毁定位客户端。
        }
        locationClient = null
    }

    override fun onMapLoaded() {
        // Locating starts only after the map has loaded, so the first fix can move the camera.
        locationClient = LatLngConverter.startLocation(this, this)
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (!EmptyUtils.isEmpty(location)) {
            // Only the first fix after start, or after a to_my_pos tap, moves the camera; later
            // fixes are ignored.
            if (isFirstLocate) {
                LatLngConverter.moveCamera(aMap!!, LatLng(location!!.latitude, location!!.longitude), LatLngConverter.DEFAULT_ZOOM)
                isFirstLocate = false
                to_my_pos.setEnabled(true)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 切换界面显示
     */
    private fun switchPanel(isList: Boolean) {
        if (isList) {
            setToolbarTitle("")
            isInfoShown = false
            CircularAnim.hide(lotInfoView).go()
            CircularAnim.show(search_container).go()
            CircularAnim.show(recyclerView).go()
        } else {
            setToolbarTitle("")
            isInfoShown = true
            CircularAnim.hide(search_container).go()
            CircularAnim.hide(recyclerView).go()
            CircularAnim.show(lotInfoView).go()
        }

    }

    override fun onMarkerClick(marker: Marker?): Boolean {

        // Requires each marker's attached object to be a DuanBean.
        showLotInfo(marker!!.`object` as DuanBean)
        return false
    }

    override fun onCameraChange(position: CameraPosition?) {
    }

    override fun onCameraChangeFinish(position: CameraPosition?) {
        // Redraws only when the zoom crosses 14 into the other mode. For example, going from 13 to
        // 15 in state 2 redraws with false and sets state 1. Going from 16 to 12 in state 1
        // redraws with true and sets state 2. Going from 15 to 17 redraws nothing.
        if (position!!.zoom >= 14 && zoomLevel <= 14 && 1 != zoomState) {
            aMap!!.clear()
            LatLngConverter.showDuanMarkers(aMap, lotList, false)
            zoomState = 1
        } else if (position!!.zoom <= 14 && zoomLevel >= 14 && 2 != zoomState) {
            aMap!!.clear()
            LatLngConverter.showDuanMarkers(aMap, lotList, true)
            zoomState = 2
        }
        // Recorded after every camera change, whether or not markers were redrawn.
        zoomLevel = position!!.zoom
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key uses the same panel-or-finish rule as the toolbar. The method
        // returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePanelOrFinish()
        }
        return false
    }


}
