/*
 * Shows two switches, one for message push and one for system notices, and sends each change to
 * the server through the presenter. Both switches are first set from the stored user info, where
 * only a value of 1 counts as on. Each toggle records which switch changed and calls setPrivacy
 * with -1 for the other setting, so only one value is sent. The presenter is created with this
 * activity attached as its view, and answers through onPrivacySuccess, which shows the server's
 * message as a toast.
 */
package com.dorromex.treevideo.ui.main.mine.setting.newmessage

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.LoginUtils
import kotlinx.android.synthetic.main.activity_new_message.*

class NewMessageActivity : BaseActivity<NewMessageContract.Present>(), NewMessageContract.View {
    // System-notice state, 1 for on and 0 for off, read in initLogic and updated on each toggle.
    var isSystem = 0
    // Either "message" or "system", naming the switch that sent the last request so
    // onPrivacySuccess can tell them apart.
    var tag: kotlin.String = ""
    // Message-push state, using the same 1/0 values as isSystem.
    var isMessage = 1


    override fun onPrivacySuccess(msg: kotlin.String) {
        showToast(msg)
        if (tag.equals("message")) {
        } else if (tag.equals("system")) {
        }
    }

    override fun initLogic() {
        val ivBack = this.findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        val tvTitle = this.findViewById<TextView>(R.id.tv_title)
        tvTitle.setText("新消息通知")

        // Throws if the stored user info or its message_push is null.
        isMessage = LoginUtils.getUserInfo()!!.message_push!!.toInt()
        sw_button_message.setChecked(isMessage == 1)

        isSystem = LoginUtils.getUserInfo()!!.system_notice!!.toInt()
        sw_button_system.setChecked(isSystem == 1)
    }

    override fun setListener() {
        ll_message.setOnClickListener { }
        ll_system.setOnClickListener { }

        sw_button_message.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                tag = "message"
                isMessage = 1
                // Passing -1 for system_notice keeps that setting out of the request.
                mPresenter.setPrivacy(isMessage, -1)
            } else {
                tag = "message"
                isMessage = 0
                mPresenter.setPrivacy(isMessage, -1)
            }
        }


        sw_button_system.setOnCheckedChangeListener { view, isChecked ->
            if (isChecked) {
                tag = "system"
                isSystem = 1
                // Passing -1 for message_push keeps that setting out of the request.
                mPresenter.setPrivacy(-1, isSystem)
            } else {
                tag = "system"
                isSystem = 0
                mPresenter.setPrivacy(-1, isSystem)
            }
        }
    }

    override fun getContext(): Context = mContext

    override fun onEmpty() {}

    override fun onError() {}

    // Attaches this activity so the presenter's success callback can reach onPrivacySuccess.
    override fun getMPresenter(): NewMessageContract.Present
        = NewMessagePresent().apply { attachView(this@NewMessageActivity) }

    override fun getLayoutRes(): Int = R.layout.activity_new_message

    override fun processLogic() {}

}
