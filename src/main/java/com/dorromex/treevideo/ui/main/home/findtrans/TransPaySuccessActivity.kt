/*
 * Shows the payment-success screen with a back arrow, the pay_success title and the amount taken
 * from the money intent extra. The tv_back button closes the order input, detail and list screens
 * through their static instance fields, each only when that field is non-null, and then closes
 * this screen. No presenter is used here.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.main.home.findtrans.inputtrans.InputTransActivity
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailActivity

class TransPaySuccessActivity : BaseActivity<BasePresent<*>>() {
    override fun getMPresenter(): BasePresent<*>? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pay_success
    }

    override fun initLogic() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.pay_success)

        val money = intent.getStringExtra("money")

        // The extra is shown as it arrives after the ¥ sign, so "12.50" becomes ¥12.50.
        findViewById<TextView>(R.id.tv_money).text = "¥$money"
    }

    override fun setListener() {

        // close the whole order flow and return
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            if (InputTransActivity.inputTransActivityInstances!=null)
                InputTransActivity.inputTransActivityInstances!!.finish()

            if (TransDetailActivity.transDetailActivityInstances!=null)
                TransDetailActivity.transDetailActivityInstances!!.finish()

            if (FindTransActivity.findTransActivityInstances!=null)
                FindTransActivity.findTransActivityInstances!!.finish()

            // This screen is finished last, after the three earlier screens of the flow.
            finish()
        }
    }

    override fun processLogic() {
        getData()
    }
    fun getData() {
    }
}
