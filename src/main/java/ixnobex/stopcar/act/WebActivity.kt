/*
 * Shows web content in an AgentWeb view placed inside web_container, with a title taken from the
 * intent and a back button. setupContent loads the URL extra and, if an HTML extra is present,
 * also loads that HTML string with UTF-8 encoding. getView keeps a map from view ids to views, so
 * each id is looked up with findViewById only once.
 */
package ixnobex.stopcar.act

import ixnobex.stopcar.R
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import com.example.x.extensions.findView

import android.view.View
import android.widget.LinearLayout

import com.just.library.AgentWeb

class WebActivity : BaseActivity() {
    companion object {
        val urlKey = ""
        val htmlKey = ""
        val titleKey = "TITLE"
    }
    lateinit var webContainer: LinearLayout


    override fun getLayoutId(): Int = R.layout.act_web

    override fun initViews() {
        if (intent.hasExtra(titleKey)) {
            // If there is no title extra, the toolbar title is set blank.
            setToolbarTitle(intent.getStringExtra(titleKey))
        } else {
            setToolbarTitle("")
        }
        addLeftBackButton(null, null)
        webContainer = findView(R.id.web_container)
    }

    override fun loadData() {
    }

    override fun setupContent() {
        // The -1 values are MATCH_PARENT, so the web view fills the container in both directions.
        val webAgent = AgentWeb.with(this).setAgentWebParent(webContainer, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().defaultProgressBarColor().createAgentWeb()
                .ready().go(intent.getStringExtra(urlKey))


        // The HTML is loaded after the URL load has started, so its content takes over the web
        // view.
        if (intent.hasExtra(htmlKey)) {

            webAgent.agentWebSettings.webSettings.defaultTextEncodingName = "utf-8"
            webAgent.loader.loadData(intent.getStringExtra(htmlKey), "text/html; charset=UTF-8", null)
        }
    }

    private var cachedViews: HashMap<Int, View>? = null
    override fun getView(id: Int): View {
        // The cache map is created lazily on the first lookup.
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var v = cachedViews!![id]
        if (v == null) {
            v = findViewById(id)
            cachedViews!![id] = v
        }
        return v!!
    }
}
