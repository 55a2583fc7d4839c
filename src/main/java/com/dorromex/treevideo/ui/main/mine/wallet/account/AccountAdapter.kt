/*
 * Binds each AccountBean to an item_account row. The name and number are always shown. Type 1 adds
 * the bank name and a bank-card icon, while any other type hides the bank name and uses the alipay
 * icon. The delete icon is registered for child clicks that AccountActivity handles.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R

class AccountAdapter : BaseQuickAdapter<AccountBean, BaseViewHolder>(R.layout.item_account) {

    override fun convert(helper: BaseViewHolder?, item: AccountBean?) {
        val ivImg = helper?.getView<ImageView>(R.id.iv_account_img)
        helper?.setText(R.id.iv_account_name,item?.real_name)
        helper?.setText(R.id.iv_account_num,"账号："+item?.account_number)
        val ivBankName = helper?.getView<TextView>(R.id.iv_bank_name)
        // A null item falls into the else branch, so it gets the alipay icon and no bank name.
        if (item != null && item.type == 1){//1.银行
            ivBankName!!.visibility = View.VISIBLE
            ivBankName.text = item.bank
            ivImg!!.setImageResource(R.mipmap.withdraw_ico_bankcard)
        }else{
            ivBankName!!.visibility = View.GONE
            ivImg!!.setImageResource(R.mipmap.withdraw_ico_alipay_big)
        }
        helper?.addOnClickListener(R.id.iv_account_delete)
    }
}
