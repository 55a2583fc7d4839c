/*
 * Screen for adding a payout account of one of the two kinds held in type. Tapping either option
 * row calls resSelectImg to clear all inputs and uncheck both images, then checks that row,
 * changes the account field hint and records type; the second kind also hides the bank row. The
 * bank name comes back from BankListActivity through onActivityResult under request code 100.
 * Submit checks the fields that the current type needs and hands them to the presenter, whose
 * success callback onAddUserBank shows the server message and closes the screen.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.account.addaccount

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.banklist.BankBean
import com.dorromex.treevideo.ui.main.mine.wallet.account.banklist.BankListActivity
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_add_account.*
import org.jetbrains.anko.startActivityForResult

class AddAccountActivity : BaseActivity<AddAccountContract.Present>(), AddAccountContract.View {

    /**
     * Starts at 1 to match the first row, which setListener shows as checked on open.
     */
    var type = 1  //类型 1 银行卡 2 支付宝


    override fun onAddUserBank(info: String) {
        ToastUtils.showShort(info)
        finish()
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    /**
     * Attaching this activity as the view is what lets the presenter's success callback reach
     * onAddUserBank.
     */
    override fun getMPresenter(): AddAccountContract.Present {
        return AddAccountPresent().apply {
            attachView(this@AddAccountActivity)
        }
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_account
    }

    override fun processLogic() {

    }

    override fun initLogic() {

        iv_back.setOnClickListener {
            finish()
        }


        tv_title.text = "添加账户"

    }

    override fun setListener() {


        // Initial state: form cleared and the first option checked, consistent with the starting
        // type of 1.
        resSelectImg()
        iv_bank_card_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))

        ll_bank_card.setOnClickListener {
            resSelectImg()
            iv_bank_card_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
            et_bank_num.hint = "请输入银行卡号"
            type = 1

        }


        ll_ali_pay.setOnClickListener {
            resSelectImg()
            iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_s_big))
            // Hidden only for this kind; resSelectImg makes it visible again when the user
            // switches back.
            ll_bank_type.visibility = View.GONE
            et_bank_num.hint = "请输入支付宝帐号"
            type = 2

        }


        ll_bank_type.setOnClickListener {
            // Request code 100 is the one onActivityResult matches to read the chosen bank.
            startActivityForResult<BankListActivity>(100)

        }



        ll_submit.setOnClickListener {
            when (type) {
                1 -> {
                    // Each empty field shows its own hint as the toast, so the hint text serves as
                    // the error message, and checking stops at the first empty field.
                    if (et_bank_num.text.toString().isEmpty()) {
                        ToastUtils.showShort(et_bank_num.hint)
                        return@setOnClickListener
                    }

                    if (tv_bank_type_name.text.toString().isEmpty()) {
                        ToastUtils.showShort(tv_bank_type_name.hint)
                        return@setOnClickListener
                    }

                    if (et_name.text.toString().isEmpty()) {
                        ToastUtils.showShort(et_name.hint)
                        return@setOnClickListener
                    }

                    mPresenter.addUserBank(type, et_bank_num.text.toString(), et_name.text.toString(), tv_bank_type_name.text.toString())

                }

                else -> {
                    if (et_bank_num.text.toString().isEmpty()) {
                        ToastUtils.showShort(et_bank_num.hint)
                        return@setOnClickListener
                    }

                    if (et_name.text.toString().isEmpty()) {
                        ToastUtils.showShort(et_name.hint)
                        return@setOnClickListener
                    }

                    // The bank name is sent as an empty string for this kind, since its selector
                    // row is hidden.
                    mPresenter.addUserBank(type, et_bank_num.text.toString(), et_name.text.toString(), "")
                }
            }

        }

    }

    /**
     * Resets both check images, shows the bank row again and empties all three text fields, so
     * values typed for one kind are never carried over to the other.
     */
    fun resSelectImg() {
        iv_bank_card_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))
        iv_ali_pay_checked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.withdraw_checkbox_n_big))

        ll_bank_type.visibility = View.VISIBLE
        et_bank_num.text = Editable.Factory.getInstance().newEditable("")
        tv_bank_type_name.text = Editable.Factory.getInstance().newEditable("")
        et_name.text = Editable.Factory.getInstance().newEditable("")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result with code 0 for request 100 that carries an Intent updates the field; the
        // bankBean extra is cast to BankBean and its bank_name is shown.
        if (resultCode == 0 && requestCode == 100) {
            if (data != null) {

                val bankBean = data.getSerializableExtra("bankBean") as BankBean
                tv_bank_type_name.text = bankBean.bank_name

            }


        }

    }
}
