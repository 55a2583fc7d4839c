/*
 * Binds each wallet bill row to the invited-record item layout, putting the title, number and
 * add_time strings into its three text views.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.walletdetail

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class WalletDetailAdapter : BaseQuickAdapter<WalletDetailBean, BaseViewHolder>(R.layout.item_invited_record) {
    override fun convert(helper: BaseViewHolder, item: WalletDetailBean) {
        helper.setText(R.id.tv_nickname, item.title)
        helper.setText(R.id.tv_data, item.number)
        helper.setText(R.id.tv_time, item.add_time)
    }

}
