/*
 * Paged-list screen base on top of BaseActivity. It forces the refresh wrapper, and setupContent
 * wires the subclass's RecyclerView, adapter, empty view and SmartRefreshLayout, then starts an
 * automatic refresh. Refresh resets page and fetches offset 0, while load-more advances page by
 * the last result's size. Each Dto from createRequest goes through applySchedulers and the
 * lifecycle binding to showPageData, which replaces the list on page 0 and appends otherwise.
 */
package ixnobex.stopcar.act

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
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
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

abstract class BaseListActivity<T> : BaseActivity() {

    /**
     * An item offset rather than a page index: load-more advances it by the number of items the
     * last response returned.
     */
    protected var page: Int = 0
    protected val pageSize = "10"

    private var adapter: BaseListAdapter<T, BaseViewHolder>? = null

    private var loadingEnabled: Boolean = false

    /**
     * Size of the last response's dataList; load-more adds it to page.
     */
    private var lastPageSize: Int = 0

    override fun preInit() {
        super.preInit()

        wrapInRefresh = true
    }

    override fun setupContent() {
        RecyclerViewHelper.setup(this, getRecyclerView(), loadingEnabled)

        adapter = createAdapter()

        getRecyclerView().adapter = adapter

        // 0 from getEmptyLayoutId selects the default R.layout.empty_view.
        val emptyLayoutId = if (getEmptyLayoutId() != 0) getEmptyLayoutId() else R.layout.empty_view

        var emptyView = layoutInflater.inflate(emptyLayoutId, getRecyclerView().parent as ViewGroup, false)

        // Tapping the empty view starts a refresh, the same as pulling down.
        emptyView.setOnClickListener({ getSmartRefreshLayout().autoRefresh() })

        adapter!!.setEmptyView(emptyView)

        getSmartRefreshLayout().setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                onRefreshStart()
                fetchPage(0)
            }
        })

        getSmartRefreshLayout().setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {

                // Example: a refresh returns 10 items, so page becomes 10 and offset 10 is
                // fetched; if that returns 4, the next load-more asks for 14.
                page += lastPageSize

                fetchPage(page)
            }
        })

        getSmartRefreshLayout().autoRefresh()
    }

    protected fun onRefreshStart() {
        page = 0
    }

    private fun fetchPage(pageNumber: Int) {

        // A null request means nothing is fetched for this offset.
        if (createRequest(pageNumber) != null) {

            createRequest(pageNumber)!!
                    .applySchedulers()
                    .bindToLifecycle(this)
                    .doFinally({
                        // doFinally runs on success, error or disposal, so both refresh and
                        // load-more indicators stop in every case.
                        getSmartRefreshLayout().finishRefresh()
                        getSmartRefreshLayout().finishLoadmore()
                    })
                    .subscribe(Consumer<Dto<T>> { body ->
                        showPageData(body)
                    }, ErrorConsumer, CompleteAction, DisposableConsumer)

        }
    }

    /**
     * Errors are only logged; the list keeps its current items.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            LogUtils.e(t)
        }
    }

    object CompleteAction : Action {
        override fun run() {
        }
    }

    object DisposableConsumer : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
        }
    }

    protected fun showPageData(listDto: Dto<T>) {

        // Stored before branching so the next load-more adds this count; an empty result stores 0,
        // so page stays put and the same offset is asked for again.
        lastPageSize = listDto.dataList.size

        // A refresh sets page back to 0 (onRefreshStart), so its result replaces the list.
        if (page == 0) {
            adapter!!.setItems(listDto.dataList)
        } else {

            // An empty load-more adds nothing and tells the user there is no more data.
            if (listDto.dataList.size > 0)
                adapter!!.addItems(listDto.dataList)
            else
                SnackbarUtils.with(getSmartRefreshLayout())
                        .setMessage("没有更多数据了,别拉了")
                        .show()
        }
    }

    /**
     * pageNumber is the item offset held in page; returning null skips the fetch.
     */
    protected abstract fun createRequest(pageNumber: Int): Observable<Dto<T>>?

    protected abstract fun getRecyclerView(): RecyclerView

    protected abstract fun getSmartRefreshLayout(): SmartRefreshLayout

    protected abstract fun createAdapter(): BaseListAdapter<T, BaseViewHolder>

    /**
     * Return 0 to use the default empty layout.
     */
    protected abstract fun getEmptyLayoutId(): Int

}
