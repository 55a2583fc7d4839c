/*
 * Binds each option to a row: tv_nickname shows the yy_vip text, a slash and the name, and
 * tv_rewards shows the price followed by the points text. Registering ll_ok passes taps on it to
 * the screen's child-click listener.
 */
package com.dorromex.treevideo.ui.main.mine.share.convertvip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class ConvertVipAdapter() : BaseQuickAdapter<ConvertVipBean, BaseViewHolder>(R.layout.item_invited_detail) {
    override fun convert(helper: BaseViewHolder, item: ConvertVipBean) {
        helper.setText(R.id.tv_nickname,mContext.resources.getString(R.string.yy_vip)+"/"+item.name)
        helper.setText(R.id.tv_rewards,item.price.toString()+mContext.resources.getString(R.string.points))
        helper.addOnClickListener(R.id.ll_ok)
    }
}
