/*
 * Collects an appeal reason and a mobile number for an order, checks them, and passes them to the
 * presenter. The presenter posts them and calls appealTaskSuccess, which shows the server message
 * and closes the screen. The order id and type are read from the launching intent in initView.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.appeal

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.utils.utilcode.PhoneUtils
import kotlinx.android.synthetic.main.activity_appeal.*

class AppealActivity : BaseKActivity(), AppealContract.View {

    private val mPresenter by lazy { AppealPresenter(this) }
    // Read from the "orderid" intent extra and sent as the task id.
    var orderid = ""
    // Picks the appeal type that is sent: 0, which is also the default when the extra is absent,
    // sends 2, and any other value sends 1.
    var type = 0

    override fun layoutId(): Int {
        return R.layout.activity_appeal
    }
    override fun initView() {
        mPresenter.attachView(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "申诉"
        orderid = intent.getStringExtra("orderid")
        type = intent.getIntExtra("type", 0)
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener {
            // Checks stop at the first failure in this order: empty reason, empty number, then an
            // invalid number, each with its own toast. Inputs are trimmed before they are checked
            // and sent.
            if (TextUtils.isEmpty(et_content.text.toString().trim())) {
                showToast(et_content.hint.toString())
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(ed_mobile.text.toString().trim())) {
                showToast(ed_mobile.hint.toString())
                return@setOnClickListener
            }
            if (!PhoneUtils.isPhoneNumber(ed_mobile.text.toString().trim())) {
                showToast("请输入有效手机号")
                return@setOnClickListener
            }

            if (type == 0) {
                mPresenter.appealTask(orderid, 2, et_content.text.toString().trim(), ed_mobile.text.toString().trim())
            } else {
                mPresenter.appealTask(orderid, 1, et_content.text.toString().trim(), ed_mobile.text.toString().trim())
            }

        }
    }
    override fun initData() {

    }

    override fun appealTaskSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
