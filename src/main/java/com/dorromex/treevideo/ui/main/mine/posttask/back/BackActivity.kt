/*
 * Screen where the user enters a reason to return or reject a task. The int extra "type" picks the
 * title, the empty-input prompt and which of three presenter requests gets the trimmed text and
 * the "orderid" extra. The presenter is attached in initView and detached in onDestroy. Both
 * success callbacks show the server message and close the screen.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.back

import android.text.TextUtils

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_back.*

class BackActivity : BaseKActivity(), BackContract.View {
    override fun rejectSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    // Filled from the intent in initView and sent as the task_id of every request.
    var orderid = ""
    var type = 0

    override fun backOrderSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    private val mPresenter: BackPresenter by lazy { BackPresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_back
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        orderid = intent.getStringExtra("orderid")
        //0 和 2 为退回，1 为驳回
        type = intent.getIntExtra("type", 0)
        if (type == 0 || type == 2) tv_title.setText("退回") else tv_title.setText("驳回")
        ll_submit.setOnClickListener {
            if (TextUtils.isEmpty(et_content.text.toString().trim())) {
                if (type == 0 || type == 2) showToast("请输入退回原因") else showToast("请输入驳回原因")
                return@setOnClickListener
            }
            // Types 0 and 2 share the title and prompt but call different requests, and any type
            // other than 0 or 1 also goes to backOrder2.
            if (type == 0) {
                mPresenter.backOrder(orderid, et_content.text.toString().trim())
            } else if (type == 1) {
                mPresenter.taskReject(orderid, et_content.text.toString().trim())
            } else {
                mPresenter.backOrder2(orderid, et_content.text.toString().trim())

            }
        }
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
