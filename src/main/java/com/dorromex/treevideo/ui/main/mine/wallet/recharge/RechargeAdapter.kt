/*
 * Binds each RechargeBean to an item_money row that shows its price and "<diamond_num>钻石". The row
 * whose adapter position equals selectPos gets the main-color border and text; every other row
 * gets the grey styling.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.recharge

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class RechargeAdapter : BaseQuickAdapter<RechargeBean, BaseViewHolder>(R.layout.item_money) {
    /**
     * Starts at 0, so the first row is highlighted at first. convert reads this only when a row is
     * bound, so after a change the rows must be rebound to update.
     */
    var selectPos = 0
    override fun convert(helper: BaseViewHolder?, item: RechargeBean?) {
        helper?.setText(R.id.tv_money, item?.price)
        helper?.setText(R.id.tv_diamond, "${item?.diamond_num}钻石")
        var ll = helper?.getView<LinearLayout>(R.id.ll_bg)
        if (selectPos == helper?.adapterPosition) {
            ll?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)
            helper?.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_main))
            helper?.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_main))
        } else {
            ll?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper?.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_text))
            helper?.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_999))
        }
    }
}
