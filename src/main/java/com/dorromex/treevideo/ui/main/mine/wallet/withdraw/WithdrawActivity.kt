/*
 * Screen for withdrawing wallet money. It shows the balance from the stored user info and asks the
 * presenter for the last record, which prefills the bank name. An account picked in
 * AccountActivity can fill the payee fields. On submit the four fields are checked in order and
 * the amount is compared with the balance. The presenter's withdraw call then ends in a toast and
 * finish on success.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.withdraw

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.AccountActivity
import com.dorromex.treevideo.ui.main.mine.wallet.account.AccountBean
import com.dorromex.treevideo.utils.LoginUtils
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.jetbrains.anko.startActivityForResult

/**
 * describe：提现
 *
 */
class WithdrawActivity : BaseActivity<WithdrawContract.Present>(), WithdrawContract.View {


    override fun onWithDrawSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    /**
     * Only a non-empty bank_name is copied, so an empty record leaves the field as it was.
     */
    override fun onRecodeSuccess(bean: WithdrawrecodeBean?) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.bank_name)) {
                et_bank_name.setText(bean.bank_name)
            }
        }
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_withdraw
    }

    /**
     * Attaches this activity as the view before returning, so the presenter's callbacks can reach
     * it through getMView().
     */
    override fun getMPresenter(): WithdrawContract.Present {
        val present = WithdrawPresent()
        present.attachView(this)
        return present
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.setText(resources.getString(R.string.withdraw))
        // The watcher's editText is lateinit and is read on every change, so it must be set before
        // the listener is added.
        val moneyTextWatcher = MoneyTextWatcher()
        moneyTextWatcher.editText = ed_money
        moneyTextWatcher.digits = 2
        ed_money.addTextChangedListener(moneyTextWatcher)
        // The balance line is the label string, then now_money, then the unit string.
        tv_can_num.setText("${resources.getString(R.string.wallet_withdraw_can_money)}${LoginUtils.getUserInfo()?.now_money}${resources.getString(R.string.yuan)}")
        //获取上次提现记录
        mPresenter.getLastRecode()
    }

    override fun processLogic() {
    }

    override fun setListener() {
        // onActivityResult checks neither code 100 nor the result code, so any returned Intent
        // carrying accountBean fills the fields.
        tv_select_account.setOnClickListener { startActivityForResult<AccountActivity>(100) }
        btn_submit.setOnClickListener {
            // Checks run in field order and stop at the first blank field, using that field's hint
            // as the toast text.
            if (et_user_name.text.toString().trim().isEmpty()) {
                showToast(et_user_name.hint.toString())
                return@setOnClickListener
            }
            if (et_bank_name.text.toString().trim().isEmpty()) {
                showToast(et_bank_name.hint.toString())
                return@setOnClickListener
            }
            if (et_name.text.toString().trim().isEmpty()) {
                showToast(et_name.hint.toString())
                return@setOnClickListener
            }
            if (ed_money.text.toString().trim().isEmpty()) {
                showToast(ed_money.hint.toString())
                return@setOnClickListener
            }
            // Amount and balance are compared as floats: 50.5 against a balance of 50 is rejected
            // with the no-balance message.
            if (ed_money.text.toString().trim().toFloat() > LoginUtils.getUserInfo()?.now_money!!.toFloat()) {
                showToast(resources.getString(R.string.no_blance))
                return@setOnClickListener
            }
            // Trimmed values go in the order holder name, bank name, account number (et_name),
            // amount.
            mPresenter.withdraw(et_user_name.text.toString().trim(), et_bank_name.text.toString().trim(), et_name.text.toString().trim(), ed_money.text.toString().trim())
        }
    }

    // The account picked in AccountActivity fills the holder, bank and number fields.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val bean = data?.getSerializableExtra("accountBean") as AccountBean? ?: return
        et_user_name.setText(bean.real_name)
        // Type 1 shows the account's bank; any other type shows the fixed 支付宝 label.
        et_bank_name.setText(if (bean.type == 1) bean.bank else "支付宝")
        et_name.setText(bean.account_number)
    }

    /**
     * Keeps the amount in money format by rewriting the text inside onTextChanged. Each setText
     * re-enters this method with the new text, which then passes the checks.
     */
    inner class MoneyTextWatcher : TextWatcher {
        lateinit var editText: EditText
        var digits = 2  //小数点位数，默认2位

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.toString().contains(".")) {
                // Digits after the point are length-1-index: for 12.345 that is 6-1-2=3 > 2, so
                // the text is cut to index+digits+1 = 5 characters, 12.34, and the cursor goes to
                // the end.
                if (s.length - 1 - s.toString().indexOf(".") > digits) {
                    s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1).let {
                        editText.setText(it)
                        editText.setSelection(it.length) //光标移到最后
                    }
                }
            }
            //如果开始为‘.’，自动补0
            if (s.toString().trim().substring(0) == ".") {
                // Reached only when the trimmed text is exactly a point; it becomes 0. and the
                // cursor sits after the point.
                editText.setText("0${s}")
                editText.setSelection(2)
            }

            // A leading zero may only be followed by a point: 05 is cut back to 0 with the cursor
            // at 1, while 0.5 is kept.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length > 1) {
                if (s.toString().substring(1, 2) != ".") {
                    editText.setText(s.subSequence(0, 1))
                    editText.setSelection(1)
                    return
                }
            }
        }
    }
}
