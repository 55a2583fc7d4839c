/*
 * Renders each package bean as a price card showing its name and price, and switches between a
 * highlighted and a plain style by the bean's ischecked flag. The selection state lives on the
 * beans themselves, so the owner flips ischecked and refreshes the adapter to restyle the cards.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.mine.share.convertvip.ConvertVipBean

class VipOpenAdapter : BaseQuickAdapter<ConvertVipBean, BaseViewHolder>(R.layout.item_vip_open_price){
    override fun convert(helper: BaseViewHolder, item: ConvertVipBean) {

        val textView = helper.getView<TextView>(R.id.tv_youhu)
        val tvTag = helper.getView<TextView>(R.id.tv_money_tag)
        val tvMoney = helper.getView<TextView>(R.id.tv_money_text)
        val view = helper.getView<View>(R.id.view_center_line)
        val llContent = helper.getView<LinearLayout>(R.id.ll_content)
        textView?.text = item.name
        // The price is shown through toString with no currency or decimal formatting.
        tvMoney?.text=item.price.toString()

        // Both branches set every color and background, so a recycled card never keeps the style
        // of the other state.
        if (item.ischecked){
            textView?.setTextColor(mContext.resources.getColor(R.color.color_main))
            tvTag?.setTextColor(mContext.resources.getColor(R.color.color_main))
            tvMoney?.setTextColor(mContext.resources.getColor(R.color.color_main))
            view?.setBackgroundColor(mContext.resources.getColor(R.color.color_main))
            llContent?.setBackgroundResource(R.drawable.bg_cornor5_ff8140)
        }else{
            textView?.setTextColor(mContext.resources.getColor(R.color.color_text))
            tvTag?.setTextColor(mContext.resources.getColor(R.color.color_text))
            tvMoney?.setTextColor(mContext.resources.getColor(R.color.color_text))
            view?.setBackgroundColor(mContext.resources.getColor(R.color.color_line))
            llContent?.setBackgroundResource(R.drawable.bg_cornor5_eeee)

        }
    }

}
