/*
 * Shows the wallet balance and links to recharge, withdraw, orders, wallet detail and the
 * translator application flow. The balance comes from WalletPresent through getDataSuccess, which
 * writes the text and copies the value into the saved user info. Data is requested in processLogic
 * and again in every onResume, so a balance changed while another screen was on top is fetched
 * again when this screen resumes. Errors and empty results leave the last shown balance in place.
 */
package com.dorromex.treevideo.ui.main.mine.wallet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.wallet.recharge.RechargeActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoActivity
import com.dorromex.treevideo.ui.main.mine.wallet.translateorder.TranslateOrderActivity
import com.dorromex.treevideo.ui.main.mine.wallet.walletdetail.WalletDetailActivity
import com.dorromex.treevideo.ui.main.mine.wallet.withdraw.WithdrawActivity
import com.dorromex.treevideo.utils.LoginUtils
import kotlinx.android.synthetic.main.activity_wallet.*
import org.jetbrains.anko.startActivity

/**
 *我的钱包
 */
class WalletActivity : BaseActivity<WalletContract.Present>(), WalletContract.View {

    override fun setListener() {
        ll_recharge.setOnClickListener {
            startActivity<RechargeActivity>()
        }
        ll_withdraw.setOnClickListener {
            startActivity<WithdrawActivity>()
        }
        ll_order.setOnClickListener {
            startActivity<TranslateOrderActivity>()
        }
        ll_fanyi.setOnClickListener {
            // The screen is picked by translatorapplystatus. 0 opens IndustryingActivity, 1 opens
            // TranslateInfoActivity, 2 opens IndustryActivity with that status (reapply) and 3
            // opens IndustryActivity. A null user or any other value does nothing.
            when(LoginUtils.getUserInfo()?.translatorapplystatus){
                0->startActivity<IndustryingActivity>("status" to 0)
                1->startActivity<TranslateInfoActivity>()
                2->startActivity<IndustryActivity>("status" to 2)
                3->startActivity<IndustryActivity>()
            }
        }
    }

    override fun initLogic() {
        iv_back.setOnClickListener { finish() }
        tv_title.text = resources.getString(R.string.walt)
        // The title bar's save text view is made visible and reused as the wallet detail link.
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.text = resources.getString(R.string.wallet_detail)
        tv_address_save.setOnClickListener {
            startActivity<WalletDetailActivity>()
        }
    }

    override fun processLogic() {
        mPresenter.getData()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every return to this screen, not only on first open.
        mPresenter.getData()
    }


    override fun getContext(): Context = mContext
    @SuppressLint("SetTextI18n")
    override fun getDataSuccess(bean: WalletBean) {
        // Two decimals in the default locale, e.g. 12.5 becomes 12.50. The saved user info below
        // gets the raw toString instead.
        tv_money.text = String.format("%.2f",bean.now_money)
        // Kept in the saved user info, which the withdraw screen checks amounts against.
        LoginUtils.getUserInfo()?.let { it.now_money = bean.now_money.toString(); LoginUtils.saveUserInfo(it) }
    }

    override fun getMPresenter(): WalletContract.Present {
        return WalletPresent().apply { attachView(this@WalletActivity) }
    }

    override fun onError() {

    }

    override fun onEmpty() {

    }

    override fun getLayoutRes(): Int = R.layout.activity_wallet
}
