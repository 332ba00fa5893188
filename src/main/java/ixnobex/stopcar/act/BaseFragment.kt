/*
 * Provides a base fragment whose onCreateView inflates the layout named by layoutResId and then
 * calls initViews, bindListeners and initData in that order. Subclasses can therefore look up
 * views before wiring listeners and loading data. After those hooks it registers with the default
 * EventBus if eventBusEnabled is set, and onDestroy unregisters under the same flag. onAttach
 * keeps the host as baseActivity for subclasses.
 */
package ixnobex.stopcar.act

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.components.support.RxFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : RxFragment() {
    protected abstract val layoutResId: Int
    protected lateinit var contentView: View

    protected var baseActivity: BaseActivity? = null
        private set

    private var viewCreated = false

    protected var eventBusEnabled = true

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // contentView must be assigned before the hooks run, because findViewOf looks views up
        // inside it.
        contentView = inflater!!.inflate(layoutResId, container, false)
        initViews()
        bindListeners()
        initData()
        viewCreated = true
        // Registration comes after the hooks, so a subclass can change eventBusEnabled in
        // initViews. The isRegistered check skips a second register when the view is created
        // again, since registration lasts until onDestroy rather than onDestroyView.
        if (eventBusEnabled && !EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        return contentView
    }

    protected abstract fun initViews()

    protected abstract fun bindListeners()

    protected abstract fun initData()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: String) {

    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        // The host is cast to BaseActivity, so attaching to any other activity type throws
        // ClassCastException.
        baseActivity = activity as BaseActivity?
    }

    override fun onDestroy() {
        super.onDestroy()
        if (eventBusEnabled)
            EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * The lookup runs against contentView, so it is only valid once onCreateView has inflated it.
     */
    fun <V : View> findViewOf(f: Fragment, id: Int): V {
        return contentView.findViewById(id)
    }

    private var cachedViews: HashMap<Any, Any>? = null
    open fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
