/*
 * Binds each horn bundle to an item_money cell that shows its count and diamond price. The cell is
 * styled from the item's isChecked flag, which the activity's click handlers set before calling
 * notifyDataSetChanged.
 */
package com.dorromex.treevideo.ui.main.mine.releaseradio.buyhorn

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BuyHornAdapter() : BaseQuickAdapter<BuyHornBean.HornItem, BaseViewHolder>(R.layout.item_money) {
    override fun convert(helper: BaseViewHolder, item: BuyHornBean.HornItem) {
        val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)
        helper.setText(R.id.tv_title, item.horn_num.toString() + "个")
        helper.setText(R.id.tv_diamond, item.diamond_price.toString() + "钻石")
        // Checked cells get the main-color border and text. Every other cell is reset to the grey
        // border and default colors, since recycled views keep the previous item's styling.
        if (item.isChecked) {
            ll_bg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_main))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_main))
        } else {
            ll_bg.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_999))
        }

    }
}
