/*
 * Lets the user pick a feedback reason from a two-column grid and submit it together with typed
 * text. initViews builds the reason list with the first entry preselected and stores that entry in
 * selectedFeedBack. The adapter's callback replaces selectedFeedBack through setFeedBack. loadData
 * wires the submit button to submitFeedback, which sends the selected type and the text, then
 * closes the screen on success. submitFeedback reads selectedFeedBack with !!, so that field must
 * be set before any submit.
 */
package ixnobex.stopcar.act.feedback

import ixnobex.stopcar.R
import ixnobex.stopcar.act.BaseActivity
import ixnobex.stopcar.ww.adapter.FeedBackAdapter
import ixnobex.stopcar.ww.entry.FeedBackBean
import ixnobex.stopcar.http.ApiClient
import ixnobex.stopcar.http.BaseObserver
import ixnobex.stopcar.http.rx_retrofit.bean.Dto
import ixnobex.stopcar.ww.support.addLeftBackButton
import ixnobex.stopcar.ww.support.setToolbarTitle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.EditText
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.EmptyUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.x.extensions.applySchedulers
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class FeedBackActivity:BaseActivity(){
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val login by lazy { findViewById<View>(R.id.login) }
    private val feedback_content by lazy { findViewById<EditText>(R.id.feedback_content) }


    override fun getLayoutId(): Int = R.layout.act_feedback

    override fun setupContent() {

    }

    lateinit var  feedbackAdapter:FeedBackAdapter

    override fun initViews() {


        addLeftBackButton(null, null)

        setToolbarTitle("")


        // Two columns, so the three reasons fill one full row and half of a second.
        recyclerView.layoutManager= GridLayoutManager(this,2)

        feedbackAdapter=FeedBackAdapter(object : FeedBackAdapter.FeedBackChooseListener {
            override fun reasonSelected(bean: FeedBackBean) {
                setFeedBack(bean)

            }
        })

        var list=ArrayList<FeedBackBean>()


         // The first reason is both flagged as selected for the adapter and stored as
         // selectedFeedBack, so submitting without tapping a reason still sends type "1".
         selectedFeedBack= FeedBackBean("订单超时未取消","1",true)
        list.add(selectedFeedBack!!)
        list.add(FeedBackBean("车已停好，未收到订单","2",false))
        list.add(FeedBackBean("","3",false))
        // The list is handed over before the adapter is attached to the RecyclerView.
        feedbackAdapter.itemList=list
        recyclerView.adapter = feedbackAdapter
    }

    override fun loadData() {

        login.setOnClickListener{ submitFeedback(it) }

    }

    private fun submitFeedback(view: View?) {
        // Every space is removed, so input made only of spaces counts as empty and is rejected.
        // The stripped text is also what gets sent.
        val content = feedback_content.text.toString().replace(" ", "")
        if (EmptyUtils.isEmpty(content)){
            ToastUtils.showShort("请简要概述遇到的问题")
        }else {
            // The request is bound to this activity's lifecycle, and it sends only the reason's
            // type, not its label.
            ApiClient.getPassengerApi().sendFeedback(selectedFeedBack!!.type,content).applySchedulers().bindToLifecycle(this).subscribe(object :BaseObserver<Dto<Any>>(true){
                override fun onSuccess(dto: Dto<Any>?) {
                    // Shows the server's message and closes the screen only after a successful
                    // reply; on other outcomes the screen stays open.
                    ToastUtils.showShort(dto!!.msg)
                    finish()
                }

            })
        }
    }

    private var selectedFeedBack:FeedBackBean? = null

    /**
     * Receives each reason the adapter reports; whatever is stored here is what the next submit
     * sends.
     */
    fun setFeedBack(feedBack: FeedBackBean?) {
        selectedFeedBack = feedBack

    }


}
