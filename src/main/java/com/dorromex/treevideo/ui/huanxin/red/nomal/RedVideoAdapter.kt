/*
 * Binds each RedItemBean to an item_money row, showing its price and styling the row by the bean's
 * ischecked flag. The style is set only when a row is bound, so a changed flag shows only after
 * that row is rebound.
 */
package com.dorromex.treevideo.ui.huanxin.red.nomal

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class RedVideoAdapter : BaseQuickAdapter<RedItemBean, BaseViewHolder>(R.layout.item_money) {


    override fun convert(helper: BaseViewHolder, item: RedItemBean) {

        val ll_bg = helper.getView<LinearLayout>(R.id.ll_bg)

        helper.setText(R.id.tv_moeny, item.price.toString())
        // Checked rows get the bg_btn_border_color_main border and color_main on all three labels.
        // Unchecked rows get the grey border and color_text on the amount and tag, with the
        // diamond label in the lighter color_999.
        if (item.ischecked) {

            if (ll_bg != null) {
                ll_bg.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)

            }
            helper.setTextColor(R.id.tv_moeny, ContextCompat.getColor(mContext, R.color.color_main))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_main))
            helper.setTextColor(R.id.tv_money_tag, ContextCompat.getColor(mContext, R.color.color_main))

        } else {
            ll_bg.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper.setTextColor(R.id.tv_moeny, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_money_tag, ContextCompat.getColor(mContext, R.color.color_text))
            helper.setTextColor(R.id.tv_diamond, ContextCompat.getColor(mContext, R.color.color_999))
        }

    }
}
