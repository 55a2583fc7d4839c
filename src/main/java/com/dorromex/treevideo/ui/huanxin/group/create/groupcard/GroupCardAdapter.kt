/*
 * Renders each card in a grid cell as its duration in hours and its price in diamonds, and
 * highlights one position with a bordered background and the main color. The selection is only an
 * index set from outside through setSelectPos. The adapter does not refresh itself, so the caller
 * must notify it. It starts at 0, so the first cell is highlighted before any tap.
 */
package com.dorromex.treevideo.ui.huanxin.group.create.groupcard

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class GroupCardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_money) {

    private var selectPos = 0

    override fun convert(helper: BaseViewHolder, item: CardBean) {
        // For example, time "24" and price 100 give "24h" and "100钻石".
        helper.setText(R.id.tv_money,item.time+"h")
        helper.setText(R.id.tv_diamond, item.diamond_price.toString()+"钻石")

        val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)
        // Matched against the holder's current adapter position, so the highlight follows the
        // stored index.
        if (selectPos == helper.adapterPosition) {
            ll_bg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_main))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_main))
        } else {
            ll_bg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_999))
        }

    }

    fun setSelectPos(selectPos: Int) {
        this.selectPos = selectPos
    }

}
