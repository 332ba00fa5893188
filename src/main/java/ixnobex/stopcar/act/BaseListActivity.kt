package ixnobex.stopcar.act

import a.a.b.b_2
import a.a.e.f
import a.a.o
import ixnobex.stopcar.R
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SnackbarUtils
import com.example.x.adapter.BaseListAdapter
import com.example.x.extensions.applySchedulers
import com.example.x.util.RecyclerViewHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.h
import com.scwang.smartrefresh.layout.d.c_2
import com.trello.rxlifecycle2.c.a

abstract class BaseListActivity<T> : BaseActivity() {

    protected var page: Int = 0
    /**
     * Sent as a string to the request; the offset advances by the count actually returned, not by
     * this value.
     */
    protected val pageSize = "10"

    private var adapter: BaseListAdapter<T>? = null

    private var loadingEnabled: Boolean = false

    private var lastPageSize: Int = 0

    override fun preInit() {
        super.preInit()

        // List screens always sit inside a pull-to-refresh layout, set before BaseActivity picks
        // the content view.
        wrapInRefresh = true
    }

    override fun setupContent() {
        RecyclerViewHelper.setup(this, getRecyclerView(), loadingEnabled)

        adapter = createAdapter()

        getRecyclerView().adapter = adapter

        // Zero means no custom empty layout, so the shared default is used.
        val emptyField = if (getEmptyLayoutId() != 0) getEmptyLayoutId() else R.layout.empty_view

        var emptyView = layoutInflater.inflate(emptyField, getRecyclerView().parent as ViewGroup, false)

        // Tapping the empty view starts a refresh.
        emptyView.setOnClickListener({ getSmartRefreshLayout().p() })

        adapter!!.setEmptyView(emptyView)

        getSmartRefreshLayout().a(object : c_2 {
            override fun a_(refreshLayout: h) {
                onRefreshStart()
                fetchPage(0)
            }
        })

        getSmartRefreshLayout().a(object : com.scwang.smartrefresh.layout.d.a_2 {
            override fun a(refreshLayout: h) {

                // page is an item offset: after two full pages of 10 it is 20. An empty last
                // result adds 0, so loading again repeats the same offset.
                page += lastPageSize

                fetchPage(page)
            }
        })

        // Triggers the first refresh, which loads offset 0.
        getSmartRefreshLayout().p()
    }

    protected fun onRefreshStart() {

    }

    private fun fetchPage(pageNumber: Int) {

        // createRequest is called twice and a null result skips loading, which leaves the refresh
        // indicators running.
        if (createRequest(pageNumber) != null) {

            createRequest(pageNumber)!!
                    .applySchedulers()
                    .a(this)
                    .doFinally({
                        // Both refresh and load-more indicators are ended on success or failure,
                        // whichever one was active.
                        getSmartRefreshLayout().l()
                        getSmartRefreshLayout().m()
                    })
                    .subscribe(f<Dto<T>> { body ->
                        showPageData(body)
                    }, ErrorConsumer, CompleteAction, DisposableConsumer)

        }
    }

    object ErrorConsumer : f<Throwable> {
        override fun a(t: Throwable?) {
            LogUtils.e(t)
        }
    }

    object CompleteAction : a.a.e.a_2 {
        override fun a() {
        }
    }

    object DisposableConsumer : f<b_2> {
        override fun a(t: b_2?) {
        }
    }

    protected fun showPageData(listDto: Dto<T>) {

        lastPageSize = listDto.dataList.size

        // page is never set back to 0 by a refresh, so after load-more a refresh result is
        // appended rather than replacing the list.
        if (page == 0) {
            adapter!!.setItems(listDto.dataList)
        } else {

            if (listDto.dataList.size > 0)
                adapter!!.addItems(listDto.dataList)
            else
                SnackbarUtils.with(getSmartRefreshLayout())
                        .setMessage("没有更多数据了,别拉了")
                        .show()
        }
    }

    protected abstract fun createRequest(pageNumber: Int): o<Dto<T>>?

    protected abstract fun getRecyclerView(): RecyclerView

    protected abstract fun getSmartRefreshLayout(): SmartRefreshLayout

    protected abstract fun createAdapter(): BaseListAdapter<T>

    protected abstract fun getEmptyLayoutId(): Int

}
