/*
 * Renders one bill entry per row and picks the sign, color and icon from pm.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class MyWalletAdapter : BaseQuickAdapter<MyWalletBean.WalletItem, BaseViewHolder>(R.layout.item_my_wallet){

    override fun convert(helper: BaseViewHolder, item: MyWalletBean.WalletItem) {
        val iv_image = helper.getView<ImageView>(R.id.iv_image)
        val tv_money = helper.getView<TextView>(R.id.tv_money)
        // When pm is 0, the amount shows as an outflow with a leading minus and the plain text
        // color. Any other value shows a plus and the highlight color, so a number of 5.0 becomes
        // "+5.00".
        if (item.pm == 0){
            tv_money.text = "-${String.format("%.2f",item.number)}"
            tv_money.setTextColor(mContext.resources.getColor(R.color.color_text))
            iv_image.setImageResource(R.mipmap.my_wallet_cw)
        }else{
            tv_money.text = "+${String.format("%.2f",item.number)}"
            tv_money.setTextColor(mContext.resources.getColor(R.color.color_ff3a))
            iv_image.setImageResource(R.mipmap.my_wallet_recharge)
        }
        // The type label and the time are shown as received, with no formatting.
        helper.setText(R.id.tv_type, item.title_cn)
        helper.setText(R.id.tv_time, item.add_time)
    }

}
