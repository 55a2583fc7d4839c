/*
 * Draws each contract option's name in a grid cell and styles it from its isChecked flag: a
 * main-color border and text when checked, a grey border and standard text color otherwise. The
 * activity sets the flags and calls notifyDataSetChanged to redraw.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.bindcontract

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BindContractAdapter : BaseQuickAdapter<BindContractBean.ListBean, BaseViewHolder>(R.layout.item_bind_contract) {

    private var selectPos = 0


    override fun convert(helper: BaseViewHolder?, item: BindContractBean.ListBean?) {
        helper?.setText(R.id.tv_name, item?.contract_name)
        val llBg = helper?.getView<LinearLayout>(R.id.ll_bg)
        // Both branches set the background and the text color, so a recycled view never keeps the
        // previous item's style.
        if (item?.isChecked!!) {
            llBg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_color_main)
            helper?.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_main))
        } else {
            llBg?.background = ContextCompat.getDrawable(mContext, R.drawable.bg_btn_border_ff999999)
            helper?.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_text))
        }
    }
}
