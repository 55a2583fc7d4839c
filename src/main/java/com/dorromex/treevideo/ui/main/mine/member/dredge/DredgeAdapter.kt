/*
 * Renders each membership plan as a grid cell showing its price with a 元 suffix and its name, and
 * highlights one cell. The highlighted position is kept in selectPos, which starts at 0 and is set
 * by the activity. Setting it does not redraw anything, so callers must notify the adapter
 * themselves.
 */
package com.dorromex.treevideo.ui.main.mine.member.dredge

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class DredgeAdapter : BaseQuickAdapter<DredgeBean, BaseViewHolder>(R.layout.item_money) {

    private var selectPos = 0
    fun setSelectPos(selectPos: Int) {
        this.selectPos = selectPos
    }

    override fun convert(helper: BaseViewHolder?, item: DredgeBean?) {
        helper?.setText(R.id.tv_price, "${item?.price}元")
        helper?.setText(R.id.tv_diamond, item?.name)
        val ll_bg = helper?.getView<LinearLayout>(R.id.ll_bg)

        // A cell is highlighted only when its adapter position equals selectPos. Every other cell
        // is reset to the plain border and grey text, so a recycled view never keeps an old
        // highlight.
        if (selectPos == helper?.adapterPosition) {
            ll_bg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)
            helper?.setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, R.color.color_main))
            helper?.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_main))
        } else {
            ll_bg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper?.setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, R.color.color_text))
            helper?.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_999))
        }
    }
}
