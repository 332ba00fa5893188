/*
 * Binds parking-lot rows in a list: name, description, a space-availability label and a distance
 * line. When a bean has no distance yet, a driving route search runs from the current city's
 * coordinates to the bean's coordinates. RouteListener then writes the distance back onto the
 * bean, so later binds read that value instead of searching again. Taps on the to_gprs view hand
 * the bean to the DuanCallback passed in.
 */
package ixnobex.stopcar.ww.adapter

import ixnobex.stopcar.App
import ixnobex.stopcar.R
import ixnobex.stopcar.ww.callback.DuanCallback
import ixnobex.stopcar.ww.entry.DuanBean
import ixnobex.stopcar.ww.map.LatLngConverter
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter

class AroundLotAdapter(toGprsClickListener: DuanCallback) : BaseListAdapter<DuanBean, BaseViewHolder>(R.layout.item_around_lot) {
    private val clickListener: DuanCallback = toGprsClickListener

    override fun convert(holder: BaseViewHolder?, bean: DuanBean?) {
        // RouteListener compares this tag with its own bean before writing any text.
        holder!!.itemView.tag = bean
        holder.getView<View>(R.id.to_gprs).setOnClickListener {
            clickListener.onDuanSelected(bean!!)
        }

        holder.setText(R.id.item_lot_name, bean!!.duan_name)
        holder.setText(R.id.item_desc, bean.desc)
        val chewei_status = holder.getView<TextView>(R.id.chewei_status)

        // Fewer than 5 free spaces gives the "few" wording and 5 or more the "ample" one, e.g.
        // freeCount 4 shows 车位较少,总位置N个; setForegroundColor colours only the span appended just
        // before it.
        if (bean.freeCount < 5) {
            chewei_status.text = SpanUtils().append("车位").append("较少").setForegroundColor(Color.parseColor("#fab67e")).append(",总位置${bean.lotTotalCount}个").create()
        } else {
            chewei_status.text = SpanUtils().append("车位").append("较充裕").setForegroundColor(Color.parseColor("#fab67e")).append(",总位置${bean.lotTotalCount}个").create()
        }

        // A distance of 0f counts as not yet known and starts the search below.
        if (EmptyUtils.isEmpty(bean.distance) || 0f == bean.distance) {
            // No cached distance yet: ask the route service for the driving distance
            val converter = LatLngConverter.getInstance()
            // currentCity must be non-null here, or the !! throws.
            val startPoint = converter.toLatLonPoint(
                    LatLng(App.instance().currentCity!!.latitude, App.instance().currentCity!!.longitude))
            val endPoint = converter.toLatLonPoint(
                    LatLng(bean.latitude, bean.longitude))
            val fromAndTo = RouteSearch.FromAndTo(startPoint, endPoint)
            val query = RouteSearch.DriveRouteQuery(fromAndTo, 4, null, null, "")
            val mRouteSearch = RouteSearch(context)
            // Each bind without a distance starts a new search with its own listener bound to this
            // holder; the text is written only while the holder still shows that bean.
            val routeListener = RouteListener(holder, bean)
            mRouteSearch.setRouteSearchListener(routeListener)
            mRouteSearch.calculateDriveRouteAsyn(query)
        } else {
            // The distance is divided by 1000, e.g. 2500 becomes "2.5千米", and jiedao_name follows
            // it.
            val dis = (bean.distance / 1000).toString() + "千米" + "   " + bean.jiedao_name
            holder.setText(R.id.item_address_desc, dis)

        }
    }



    /**
     * Only drive results are handled; the bus, walk and ride callbacks do nothing.
     */
    class RouteListener internal constructor(private val holder: BaseViewHolder, private val bean: DuanBean?) : RouteSearch.OnRouteSearchListener {

        override fun onBusRouteSearched(busRouteResult: BusRouteResult, i: Int) {

        }

        override fun onDriveRouteSearched(result: DriveRouteResult?, rCode: Int) {
            // Only result code 1000 with at least one path is used; any other outcome leaves both
            // the row and the bean unchanged.
            if (rCode == 1000) {
                if (result != null && result.paths != null) {
                    if (result.paths.size > 0) {
                        val path = result.paths[0]
                        val dis = "" + path.distance / 1000 + "千米" + "    " + bean!!.jiedao_name

                        if (holder.itemView.tag === bean) holder.setText(R.id.item_address_desc, dis)
                        // With distance and duration stored on the bean, later binds of it take
                        // the else branch, so a search that succeeds runs once per bean.
                        bean.distance = path.distance
                        bean.duration = path.duration
                    } else if (result.paths == null) {

                    }
                }
            }

        }

        override fun onWalkRouteSearched(walkRouteResult: WalkRouteResult, i: Int) {

        }

        override fun onRideRouteSearched(rideRouteResult: RideRouteResult, i: Int) {

        }
    }
}
