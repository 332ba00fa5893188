package ixnobex.stopcar.ww.adapter

import ixnobex.stopcar.R
import ixnobex.stopcar.ww.entry.FeedBackBean
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter

/**
 * Single-choice list of feedback reasons, styled red when selected and black otherwise.
 */
class FeedBackAdapter(chooseListener: FeedBackChooseListener) : BaseListAdapter<FeedBackBean, BaseViewHolder>(R.layout.item_feedback) {
    private val chooseListener: FeedBackChooseListener = chooseListener


    override fun convert(holder: BaseViewHolder?, bean: FeedBackBean?) {
        val money = holder!!.getView<TextView>(R.id.money)
        money.setText(bean!!.reason)
        if (bean.isChecked) {
            money.setTextColor(Color.parseColor("#F55959"))
            money.setBackgroundResource(R.drawable.corner10_red_stroke2)

        } else {
            money.setTextColor(Color.parseColor("#000000"))
            money.setBackgroundResource(R.drawable.corner10_stroke2)
        }
        money.setOnClickListener(View.OnClickListener {
            // The listener is told before the checked flags change, so it sees the bean's old
            // isChecked value.
            chooseListener.reasonSelected(bean)

            if (itemList != null) {
                for (i in itemList!!.indices) {
                    // Only the tapped position keeps isChecked set; every other row is cleared
                    // before the full refresh.
                    itemList!!.get(i).isChecked = i == holder.adapterPosition
                }
            }
            this@FeedBackAdapter.notifyDataSetChanged()
        })
    }


    interface FeedBackChooseListener {
        fun reasonSelected(bean: FeedBackBean)
    }

}
