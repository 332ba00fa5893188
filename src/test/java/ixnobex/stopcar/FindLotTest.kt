/*
 * Drives FindLotActivity from the position set by locate(). It covers the list and map markers of
 * lots within 5 km, search by name, the detail panel opened from a row or a marker, and back
 * closing that panel first. It also checks marker grouping by zoom and recentring. Last, it checks
 * that FindMyCarPositionActivity, given start and end points, calculates a route and starts GPS
 * guidance.
 */
package ixnobex.stopcar

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.*
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory.*
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.NaviLatLng
import ixnobex.stopcar.act.findlot.FindLotActivity
import ixnobex.stopcar.act.mycar.FindMyCarPositionActivity
import ixnobex.stopcar.ww.adapter.AroundLotAdapter
import ixnobex.stopcar.ww.entry.DuanBean
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric

class FindLotTest : ParkTest() {

    /**
     * The point the map must centre on after locate().
     */
    private val here = LatLng(31.2304, 121.4737)

    private fun findLot(): FindLotActivity {
        locate()
        val act = Robolectric.buildActivity(FindLotActivity::class.java).setup().get()
        // all but 世纪公园段, 6 km away
        idleUntil("the lots within 5 km") { act.lots.size == 8 }
        return act
    }

    private val FindLotActivity.map get() = findViewById<MapView>(R.id.mMapView)!!.map
    private val FindLotActivity.list get() = findViewById<RecyclerView>(R.id.recyclerView)!!
    private val FindLotActivity.lots get() = (list.adapter as AroundLotAdapter).data

    @Test
    fun lotsAroundTheUserAreListedMarkedSearchedAndShown() {
        val act = findLot()
        assertEquals(here, act.map.cameraPosition.target)
        // Each marker carries its lot as its object, in list order.
        assertEquals(act.lots, act.map.mapScreenMarkers.map { it.`object` })
        // a row bound again to another lot before its drive search answers keeps that lot's text
        val rows = act.list.adapter as AroundLotAdapter
        val holder = rows.createViewHolder(act.list, 0)
        // A distance of zero marks lot 0 as not yet measured; the wait below sees its drive search
        // fill it in.
        act.lots[0].distance = 0f
        rows.bindViewHolder(holder, 0)
        // Rebinds the same holder to lot 1 before lot 0's answer arrives; that answer must not
        // change the row.
        rows.bindViewHolder(holder, 1)
        val shown = holder.getView<TextView>(R.id.item_address_desc).text.toString()
        idleUntil("the first lot's drive") { act.lots[0].distance > 0 }
        assertEquals(shown, holder.getView<TextView>(R.id.item_address_desc).text.toString())

        act.type(R.id.edit_content, "步行街")
        // Pressing search on the keyboard runs the query, which finds two lots.
        act.findViewById<EditText>(R.id.edit_content)!!.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil("the found lots' drive distances") { act.lots.size == 2 && act.lots.all { it.distance > 0 } }
        // The row's navigation button opens the detail panel for that lot.
        act.list.row(0).findViewById<View>(R.id.to_gprs)!!.performClick()
        assertEquals(act.lots[0].run { listOf(duan_name, jiedao_name, desc) },
                listOf(R.id.lot_duan_name, R.id.lot_address_desc, R.id.lot_desc).map { act.text(it) })
        // 步行街西段: 1072 m driven in 129 s
        assertTrue(act.text(R.id.time_length).run { startsWith("2.0") && contains("1.072") })
        // The first back closes the detail panel and shows the list again, without leaving the
        // screen.
        act.back()
        assertFalse(act.isFinishing)
        assertEquals(View.VISIBLE, act.list.visibility)

        // Clearing the query brings back the 8 lots in range.
        act.type(R.id.edit_content, "")
        idleUntil("the lots in range again") { act.lots.size == 8 }
        val marker = act.map.mapScreenMarkers.last()
        act.onMarkerClick(marker)
        assertEquals((marker.`object` as DuanBean).duan_name, act.text(R.id.lot_duan_name))
        // The marker's lot must show a measured time, not one starting 0.0.
        assertFalse(act.text(R.id.time_length).startsWith("0.0"))
        act.back()
        // Two backs: one closes the detail panel, the next finishes the screen.
        act.back()
        assertTrue(act.isFinishing)
    }

    @Test
    fun markersRegroupByStreetBelowZoom14AndToMyPosRecentres() {
        val act = findLot()
        // Below zoom 14, markers group by street with a count: 3 + 3 + 2 = 8 lots.
        act.map.moveCamera(zoomTo(13f))
        assertEquals(setOf("西藏中路(3)", "南京东路(3)", "淮海中路(2)"), act.map.mapScreenMarkers.map { it.title }.toSet())
        // At zoom 15, each marker is one lot titled with its name.
        act.map.moveCamera(zoomTo(15f))
        assertTrue(act.map.mapScreenMarkers.all { it.title == (it.`object` as DuanBean).duan_name })

        // Moves the camera away first, so recentring can be seen.
        act.map.moveCamera(newLatLngZoom(LatLng(31.3, 121.6), 15f))
        act.click(R.id.to_my_pos)
        idleUntil("the map back on the user") { act.map.cameraPosition.target == here }
    }

    @Test
    fun navigationCalculatesTheDriveAndStartsGuidance() {
        var guidance = 0
        val navi = AMapNavi.getInstance(app)
        navi.addAMapNaviListener(object : AMapNaviListener {
            override fun onCalculateRouteSuccess(routeIds: IntArray?) {}
            override fun onCalculateRouteFailure(errorCode: Int) {}
            // Records the navigation type that guidance started with.
            override fun onStartNavi(naviType: Int) { guidance = naviType }
        })
        Robolectric.buildActivity(FindMyCarPositionActivity::class.java, Intent(app, FindMyCarPositionActivity::class.java)
                .putExtra(FindMyCarPositionActivity.startKey(), NaviLatLng(31.2304, 121.4737))
                .putExtra(FindMyCarPositionActivity.endKey(), NaviLatLng(31.2355, 121.48))).setup()
        idleUntil("guidance") { guidance == NaviType.GPS }
    }
}
