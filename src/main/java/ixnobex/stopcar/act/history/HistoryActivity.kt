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
import com.example.x.adapter.BaseAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class HistoryActivity : BaseListActivity<Order>() {
    override fun initViews() {
        setToolbarTitle(this, "")
        addLeftBackButton(this, null, null)
    }

    override fun loadData2() {

    }

    override fun setupContent() {
        super.setupContent()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override val layoutId: Int
        get() = R.layout.act_history

    override fun requestPermissions(): SmartRefreshLayout {
        return refreshLayout!!
    }

    override fun applyImmersiveBar(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun createRequest(start: Int): Observable<Dto<Order>> {
        return ApiClient.instance.
                getOrderHistory(currentPage.toString(), pageSize)

    }

    override fun createAdapter(): BaseAdapter<Order> {
        return HistoryAdapter()
    }

    override val emptyLayoutId: Int
        get() = 0
}
