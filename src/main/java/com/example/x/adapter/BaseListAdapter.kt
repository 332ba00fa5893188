package com.example.x.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Base list adapter: rows are bound by convert, the empty view shows when there is no item.
 */
abstract class BaseListAdapter<T, K : BaseViewHolder>(layoutResId: Int) : BaseQuickAdapter<T, K>(layoutResId) {

    var itemList: List<T>?
        get() = data
        set(items) = setNewData(ArrayList(items ?: emptyList()))

    val context: Context
        get() = mContext

    fun setItems(items: List<T>) {
        itemList = items
    }

    fun addItems(items: List<T>) = addData(items)

    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(mContext, cls)
        bundle?.let { intent.putExtras(it) }
        mContext.startActivity(intent)
    }
}
