/*
 * Binds each operator to an item_buycard cell, choosing the background and text colour from the
 * item's checked flag so the picked operator stands apart.
 */
package com.dorromex.treevideo.ui.main.home.phone.buy

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean

class BuyCardAdapter : BaseQuickAdapter<OperatorsBean, BaseViewHolder>(R.layout.item_buycard) {
    override fun convert(helper: BaseViewHolder, item: OperatorsBean) {
        val view = helper.getView<LinearLayout>(R.id.ll_bg)
        val text = helper.getView<TextView>(R.id.tv_text)
        // Both branches set both background and text colour because holders are recycled, and any
        // property left unset would carry the previous row's look.
        if (item.checked) {
            text.setTextColor(mContext.resources.getColor(R.color.white))
            view.setBackgroundResource(R.drawable.bg_cornor5_s)
        } else {
            view.setBackgroundResource(R.drawable.bg_cornor5_ff8140)
            text.setTextColor(mContext.resources.getColor(R.color.color_main))
        }
        text.text = item.name
    }
}
