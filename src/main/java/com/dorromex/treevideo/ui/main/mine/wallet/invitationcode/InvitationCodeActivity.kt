/*
 * Lets the user type an invitation code and submit it; empty input shows the field's hint as a
 * toast instead of sending. The presenter is created lazily, attached in initView and detached in
 * onDestroy. A successful save shows the server message and closes the screen.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.invitationcode

import android.text.TextUtils
import android.view.View

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_invitation_code.*

/**
 * 填写邀请码
 */
class InvitationCodeActivity : BaseKActivity(), InvitationCodeContract.View {

    private val mPresenter: InvitationCodePresenter by lazy { InvitationCodePresenter(this) }

    override fun layoutId(): Int {
        return R.layout.activity_invitation_code
    }

    override fun initView() {
        mPresenter.attachView(this)
        iv_back.setOnClickListener { finish() }
        tv_title.text = "邀请码"
        tv_address_save.visibility = View.VISIBLE
        tv_address_save.setOnClickListener {
            if (TextUtils.isEmpty(et_content.text.toString())) {
                showToast(et_content.hint.toString())
                return@setOnClickListener
            }
            // TextUtils.isEmpty does not treat whitespace-only input as empty, so such input is
            // sent unchanged.
            mPresenter.saveData(et_content.text.toString())
        }
    }

    override fun initData() {
    }

    override fun saveDataSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
