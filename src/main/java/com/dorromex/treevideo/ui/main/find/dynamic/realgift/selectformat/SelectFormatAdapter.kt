/*
 * Renders one row for each product attribute, and each row holds a four-column grid of that
 * attribute's values. parentSelectList is shared by all rows and maps each attribute name to its
 * chosen value. A tap in any grid updates that grid's highlight and records the value. getKeys
 * then rebuilds the spec key from all recorded values and sends it to the delegate.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.GiftProductBean

class SelectFormatAdapter : BaseQuickAdapter<GiftProductBean.ProductAttrItem, BaseViewHolder>(R.layout.select_format_item) {

    var delegate: SelectFormatAdapterDelegate? = null
    /**
     * Keyed by attr_name, so two attributes with the same name would share one entry. Rows fill it
     * as they are bound.
     */
    var parentSelectList: HashMap<String, String> = HashMap()
    /**
     * Scratch list, cleared and refilled on each getKeys call.
     */
    var idsList: ArrayList<String> = ArrayList()

    interface SelectFormatAdapterDelegate {
        fun onItemSelected(sku: String)
    }

    override fun convert(helper: BaseViewHolder, item: GiftProductBean.ProductAttrItem) {
        helper.setText(R.id.m_name, item.attr_name)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        if (item.attr_values.size > 0) {
            val adapter = SelectFormatItemAdapter()
            recyclerView.layoutManager = GridLayoutManager(mContext, 4)
            adapter.bindToRecyclerView(recyclerView)
            adapter.setNewData(item.attr_values)
            // Binding a row keeps its attribute's selected value when that value is in the grid;
            // otherwise the attribute takes the first value, matching the new grid's selectPosition of 0.
            val selected = parentSelectList[item.attr_name]?.let { item.attr_values.indexOf(it) } ?: -1
            if (selected >= 0) {
                adapter.selectPosition = selected
            } else {
                parentSelectList.put(item.attr_name, item.attr_values.get(0))
            }
            adapter.parentName = item.attr_name
            adapter.setOnItemClickListener({ adapter1, view, i ->
                adapter.selectPosition = i
                var parentName = adapter.parentName
                // Replaces this attribute's previous choice, so the map keeps one value for each
                // attribute name.
                parentSelectList.put(parentName, item.attr_values.get(i))
                getKeys()
                // Redraws the whole grid so the previously highlighted cell returns to the normal
                // style.
                adapter.notifyDataSetChanged()
            })
        } else {
            recyclerView.visibility = View.GONE
        }

    }

    // Joins the selected value of every attribute, sorted, into the spec key
    fun getKeys() {
        // HashMap iteration order is not defined, which is why the values are sorted below.
        val entrys = parentSelectList.entries.iterator()
        idsList.clear()
        while (entrys.hasNext()) {
            val entry = entrys.next()
            val key = entry.key
            val value = entry.value
            idsList.add(value)
        }
        // Sorting makes the key independent of attribute order. For example, red and M become
        // "M,red".
        idsList.sort()
        var daima = ""
        for (i in 0 until idsList.size) {
            daima += idsList.get(i) + ","
        }
        if (daima.contains(",")) {
            daima = daima.substring(0, daima.lastIndexOf(","))
        }
        // With no recorded values the key is empty and no callback is sent. Without a delegate the
        // key is simply dropped.
        if (!TextUtils.isEmpty(daima) && delegate != null) {
            delegate?.onItemSelected(daima)
        }
    }
}
