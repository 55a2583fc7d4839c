/*
 * Binds each wallet record to an item_wallet row. The title and time are copied straight into
 * their views, and the pm field picks the icon, the sign and the color of the amount.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class WalletAdapter : BaseQuickAdapter<WalletBean.Item, BaseViewHolder>(R.layout.item_wallet) {

    @RequiresApi(Build.VERSION_CODES.M)
    override fun convert(helper: BaseViewHolder?, item: WalletBean.Item) {
        val tvContent = helper?.getView<TextView>(R.id.item_name)
        val tvMoney = helper?.getView<TextView>(R.id.item_money)
        val ivImg = helper?.getView<ImageView>(R.id.iv_img)
        tvContent?.text = item.title
        helper?.setText(R.id.item_time, item.add_time)
        // pm is parsed as a whole number, and only 1 counts as income. For example, pm "1" with
        // number "20" shows "+20" with the in icon in color_main, while pm "2" shows "-20" with
        // the out icon in color_text.
        if (Integer.parseInt(item.pm) == 1) {
            ivImg?.setImageResource(R.mipmap.me_wallet_ico_in)
            tvMoney?.text = "+"+item.number
            tvMoney?.setTextColor(ContextCompat.getColor(mContext,R.color.color_main))
        } else {
            ivImg?.setImageResource(R.mipmap.me_wallet_ico_out)
            tvMoney?.text = "-"+item.number
            tvMoney?.setTextColor(ContextCompat.getColor(mContext,R.color.color_text))
        }
    }
}
