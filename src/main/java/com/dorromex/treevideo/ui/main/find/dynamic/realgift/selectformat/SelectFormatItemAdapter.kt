/*
 * Draws one attribute's values as grid cells. The cell whose position equals selectPosition gets
 * white text on bg_format_s, and every other cell gets color_99 on bg_format_n. The parent adapter
 * sets selectPosition and parentName, then refreshes the grid.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class SelectFormatItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.grid_item) {
    /**
     * Starts at 0, so the first value is highlighted. This matches the parent adapter's default
     * choice.
     */
    var selectPosition = 0
    var parentName = ""
    override fun convert(helper: BaseViewHolder, item: String) {
        val m_name = helper.getView<TextView>(R.id.m_name)
        if (selectPosition == helper.position) {
            m_name.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            m_name.setBackgroundResource(R.drawable.bg_format_s)
        } else {
            m_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_99))
            m_name.setBackgroundResource(R.drawable.bg_format_n)
        }
        m_name.text = item
    }

}
