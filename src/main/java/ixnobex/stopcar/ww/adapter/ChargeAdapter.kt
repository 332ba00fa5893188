/*
 * Lists charge amounts as tappable chips whose look follows each bean's checked flag: white on red
 * when checked, grey on grey otherwise. A tap hands the bean to the ChooseListener, then rewrites
 * every flag so only the tapped position stays checked. It then redraws the whole list so the
 * chips repaint.
 */
package ixnobex.stopcar.ww.adapter

import ixnobex.stopcar.R
import ixnobex.stopcar.ww.entry.ChargeMoneyBean
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter

class ChargeAdapter(chooseListener: ChargeAdapter.ChooseListener) : BaseListAdapter<ChargeMoneyBean, BaseViewHolder>(R.layout.item_charge) {
    var chooseListener: ChargeAdapter.ChooseListener
        private set

    init {
        this.chooseListener = chooseListener
    }


    override fun convert(holder: BaseViewHolder?, bean: ChargeMoneyBean?) {
        val money = holder!!.getView<TextView>(R.id.money)
        money.setText("充￥" + bean!!.money)
        if (bean.checked) {
            money.setTextColor(Color.parseColor("#ffffff"))
            money.setBackgroundResource(R.drawable.corner10_red)

        } else {
            money.setTextColor(Color.parseColor("#A1A1A1"))
            money.setBackgroundResource(R.drawable.corner10_gray)
        }
        money.setOnClickListener(View.OnClickListener {
            // The listener runs before the flags change, so it sees the bean's previous checked
            // value.
            chooseListener.chargeSelected(bean)

            if (itemList != null) {
                for (i in itemList!!.indices) {
                    // Tapping position 2 of four rows leaves the flags false, false, true, false.
                    itemList!!.get(i).checked = i == holder.adapterPosition
                }
            }
            this@ChargeAdapter.notifyDataSetChanged()
        })
    }


    interface ChooseListener {
        fun chargeSelected(bean: ChargeMoneyBean)
    }
}
