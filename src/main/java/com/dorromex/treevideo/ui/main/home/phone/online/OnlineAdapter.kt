/*
 * Renders each OnlineBean.OnlineItemBean into the same item_online_phone row. It highlights the
 * entry whose ischecked flag is set and shows its recharge amount and sale price.
 */
package com.dorromex.treevideo.ui.main.home.phone.online

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class OnlineAdapter : BaseQuickAdapter<OnlineBean.OnlineItemBean, BaseViewHolder>(R.layout.item_online_phone) {
    override fun convert(helper: BaseViewHolder, item: OnlineBean.OnlineItemBean) {
        val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvDiamond = helper.getView<TextView>(R.id.tv_diamond)
        // Each branch sets all three views, so a recycled row cannot carry over the previous
        // item's highlight or colours.
        if (item.ischecked){
            tvName.setTextColor(mContext.resources.getColor(R.color.white))
            tvDiamond.setTextColor(mContext.resources.getColor(R.color.white))
            llBg.setBackgroundResource(R.drawable.bg_cornor5_s)
        }else{
            llBg.setBackgroundResource(R.drawable.bg_cornor5_ff8140)
            tvName.setTextColor(mContext.resources.getColor(R.color.color_main))
            tvDiamond.setTextColor(mContext.resources.getColor(R.color.color_main))
        }


        // recharge_num is a Float, so the template prints a decimal part: 50000f shows as
        // "50000.0(VND)".
        tvName.text = "${item.recharge_num}"+"(VND)"
        // Same price format as the row text, with a price of 20f shown as 20.0.
        tvDiamond.text = mContext.resources.getString(R.string.sale_price)+":${item.price}"+mContext.resources.getString(R.string.yuan)
    }
}
