/*
 * Shows the passenger's order history as a paged vertical list by filling in the hooks of
 * BaseListActivity: the layout, the refresh layout, the recycler view, a HistoryAdapter and a
 * request for each page. Paging goes through createRequest. It receives a start value and asks the
 * passenger API for that page of orders, using the base class's pageSize.
 */
package ixnobex.stopcar.act.history

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseListActivity
import ixnobex.stopcar.ww.adapter.HistoryAdapter
import ixnobex.stopcar.ww.entry.Order
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class HistoryActivity : BaseListActivity<Order>() {
    override fun initViews() {
        setToolbarTitle("")
        addLeftBackButton(null, null)
    }

    override fun loadData() {

    }

    override fun setupContent() {
        super.setupContent()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun getLayoutId(): Int
        = R.layout.act_history

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        // Throws a NullPointerException if refreshLayout is still null when this is called.
        return refreshLayout!!
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun createRequest(start: Int): Observable<Dto<Order>> {
        // The start offset is sent as a string to getOrderHistory, together with the page size.
        return ApiClient.getPassengerApi().
                getOrderHistory(start.toString(), pageSize)

    }

    override fun createAdapter(): BaseListAdapter<Order, BaseViewHolder> {
        return HistoryAdapter()
    }

    override fun getEmptyLayoutId(): Int
        = 0
}
