/*
 * Shows the gift tied to a contract and lets the user buy it. initLogic reads the intent extras
 * uid, contract_id and contract_name. processLogic then asks the presenter to load the gift
 * details. They come back through onBuyContractGift, which fills in the name, diamond price,
 * contract name and image. Tapping btn_submit sends the same three values to confirmPurchase. The
 * reply arrives in onConfirmPurchase, which toasts the message and closes both this screen and any
 * open BindContractActivity.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.buycontractgift

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.home.userdetail.bindcontract.BindContractActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import kotlinx.android.synthetic.main.activity_buy_contract_gift.*

class BuyContractGiftActivity :
BaseActivity<BuyContractGiftContract.Present>(),BuyContractGiftContract.View{

    override fun setListener() {
    }

    override fun getMPresenter(): BuyContractGiftContract.Present {
        return BuyContractGiftPresent().apply { attachView(this@BuyContractGiftActivity)  }
    }

    var uid =""
    var contract_id = 0
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "购买契约礼物"

        uid = intent.getStringExtra("uid")
        // contract_id defaults to 0 when the extra is absent, and it is sent as text, so 0 becomes
        // "0".
        contract_id = intent.getIntExtra("contract_id",0)
        contract_name = intent.getStringExtra("contract_name")

        btn_submit.setOnClickListener {
            mPresenter.confirmPurchase(uid,contract_id.toString(),contract_name)
        }
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun processLogic() {
        // Uses the fields set in initLogic; before that they hold "" and 0.
        mPresenter.buyContractGift(uid,contract_id.toString(),contract_name)
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_buy_contract_gift
    }

    var contract_name = ""
    override fun onBuyContractGift(buyContractGiftBean: BuyContractGiftBean) {
        tv_gift_name.text = buyContractGiftBean.gift_name
        tv_diamond_price.text = buyContractGiftBean.diamond_price.toString()
        tv_contract_name.text = buyContractGiftBean.contract_name
        ImageLoader.loadImage(mContext,iv_gift_img,buyContractGiftBean.gift_img)
    }

    override fun onConfirmPurchase(info: String) {
        ToastUtils.showShort(info)
        if (BindContractActivity.bindContractActivityInstance != null){
            BindContractActivity.bindContractActivityInstance!!.finish()
        }
        finish()
    }
}
