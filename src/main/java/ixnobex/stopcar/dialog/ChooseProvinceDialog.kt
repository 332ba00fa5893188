/*
 * Offers a grid of single-character choices in the shared bottom dialog. A tap on any cell closes
 * the dialog and passes that string to the ProvinceChooseListener given at construction. onCreate
 * sets the content view, builds the grid and adapter, and then fills the adapter from
 * getProvinces.
 */
package ixnobex.stopcar.dialog

import ixnobex.stopcar.R
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.example.x.adapter.BaseListAdapter

class ChooseProvinceDialog(val listener: ProvinceChooseListener) : BaseDialog() {
    lateinit var adapter: BaseListAdapter<String, BaseViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_province)
        layoutParams.width = ScreenUtils.getScreenWidth()
        dialogWindow.attributes = layoutParams
        val rv = findView<RecyclerView>(R.id.rv).apply {
            // Nine columns: the 34 entries fill three full rows of 9 (27), leaving 7 in the fourth
            // row.
            layoutManager = GridLayoutManager(this@ChooseProvinceDialog.context, 9)
        }
        adapter = object : BaseListAdapter<String, BaseViewHolder>(R.layout.item_choose_provice) {
            override fun convert(holder: BaseViewHolder?, item: String?) {
                // The adapter is expected to pass a non-null holder; a null one throws here.
                holder!!.setText(R.id.name, item)
                holder.itemView.setOnClickListener {
                    // Dismisses before notifying, so the listener runs with the dialog already
                    // closing.
                    dismiss()
                    listener.onChoose(item!!)
                }
            }
        }.also { rv.adapter = it }

        adapter.setItems(getProvinces())
    }


    /**
     * Returns a new list of 34 entries on each call, in the fixed order shown, which is also the
     * order they appear in the grid.
     */
    fun getProvinces(): List<String> = ArrayList<String>().apply {
        add("京")
        add("津")
        add("沪")
        add("渝")
        add("冀")
        add("晋")
        add("辽")
        add("吉")
        add("黑")
        add("苏")
        add("浙")
        add("皖")
        add("闽")
        add("赣")
        add("鲁")
        add("豫")
        add("鄂")
        add("湘")
        add("粤")
        add("琼")
        add("川")
        add("贵")
        add("云")
        add("陕")
        add("甘")
        add("青")
        add("藏")
        add("桂")
        add("蒙")
        add("宁")
        add("新")
        add("港")
        add("澳")
        add("台")
    }

    interface ProvinceChooseListener {
        fun onChoose(province: String)
    }
}
