/*
 * Bottom sheet that shows an amount to pay next to the logged-in user's balance. The submit button
 * checks that the balance covers the amount. Only then does it hand the payment to the delegate
 * and close itself.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lxj.xpopup.core.BottomPopupView

class TransPayDialog(context: Context, var money: Float, var delegate: TransPayDialogDelegate) : BottomPopupView(context) {
    override fun initPopupContent() {
        super.initPopupContent()
        // Formats with two decimals and appends the currency string, so money 3.5 shows as "3.50"
        // plus that suffix.
        findViewById<TextView>(R.id.tv_money).text = String.format("%.2f", money) + resources.getString(R.string.yuan)
        findViewById<TextView>(R.id.tv_blance).text = LoginUtils.getUserInfo()?.now_money
        findViewById<TextView>(R.id.tv_submint).setOnClickListener {
            // The balance string is parsed as a float, so an equal balance passes: "5.00" against
            // 5.0 goes on to pay.
            if (LoginUtils.getUserInfo()?.now_money!!.toFloat() < money) {
                ToastUtils.showShort(context.resources.getString(R.string.no_blance))
                return@setOnClickListener
            }
            delegate.onPay()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.xpo_item_trans_pay
    }

    interface TransPayDialogDelegate {
        fun onPay()
    }

}
