/*
 * Shows a fixed payment-success screen whose back button finishes the activity; it has no
 * presenter.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import kotlinx.android.synthetic.main.activity_orderpay_success.*

class OrderPaySuccessActivity : BaseActivity<BasePresent<*>>() {
    override fun setListener() {

    }

    override fun processLogic() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_orderpay_success
    }

    override fun getMPresenter(): BasePresent<*>? {
        // Returning null means the activity has no presenter.
        return null
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        // The title is set in code rather than in the layout.
        tv_title.text = "支付成功"
    }
}
