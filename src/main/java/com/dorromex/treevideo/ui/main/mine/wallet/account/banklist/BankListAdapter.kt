/*
 * Binds each BankBean to an item_banklist row by writing bank_name into tv_bank_name, and a null
 * item writes null text.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.banklist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class BankListAdapter : BaseQuickAdapter<BankBean, BaseViewHolder>(R.layout.item_banklist) {

    override fun convert(helper: BaseViewHolder?, item: BankBean?) {
        helper?.setText(R.id.tv_bank_name, item?.bank_name)
    }
}
