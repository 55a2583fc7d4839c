/*
 * Binds each BuyCardBean.CardList entry to the item_online_phone row. It swaps colours and
 * background to mark the checked card and formats its name and price text, and the type field
 * picks one of two name formats.
 */
package com.dorromex.treevideo.ui.main.home.phone.buy

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean

class CardListAdapter : BaseQuickAdapter<BuyCardBean.CardList, BaseViewHolder>(R.layout.item_online_phone) {

    /**
     * Read on every bind: 2 gives the data-plan format and any other value the plain amount. Rows
     * already drawn keep the old format until they are rebound.
     */
    var type = 1
    override fun convert(helper: BaseViewHolder, item: BuyCardBean.CardList) {
        val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val tvDiamond = helper.getView<TextView>(R.id.tv_diamond)
        // Both branches set the background and both colours, so a recycled row never keeps the
        // highlight of the item it showed before.
        if (item.ischecked){
            tvName.setTextColor(mContext.resources.getColor(R.color.white))
            tvDiamond.setTextColor(mContext.resources.getColor(R.color.white))
            llBg.setBackgroundResource(R.drawable.bg_cornor5_s)
        }else{
            llBg.setBackgroundResource(R.drawable.bg_cornor5_ff8140)
            tvName.setTextColor(mContext.resources.getColor(R.color.color_main))
            tvDiamond.setTextColor(mContext.resources.getColor(R.color.color_main))
        }


        // With type 2, nums 5 and day_nums 30 give "5GB/30" followed by the day string; with any
        // other type, nums 5 gives "5(VND)".
        tvName.text = if(type ==2){
            "${item.nums}GB"+"/${item.day_nums}"+mContext.resources.getString(R.string.day)
        }else{
            "${item.nums}"+"(VND)"
        }
        // The price sits between the sale_price label plus a colon and the yuan string.
        tvDiamond.text = mContext.resources.getString(R.string.sale_price)+":${item.price}"+mContext.resources.getString(R.string.yuan)
    }
}
