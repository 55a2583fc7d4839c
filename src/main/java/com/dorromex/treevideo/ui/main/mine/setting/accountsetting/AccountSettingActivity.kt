/*
 * Shows the account settings screen with the bound phone number and three rows: one opens the
 * phone-change screen, one opens the password screen, and one sends a WeChat authorization
 * request. The activity creates and attaches a presenter that has no behaviour of its own. All the
 * work happens in click handlers and in onResume.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting

import android.content.Context

import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.forget.ForgetPwdActivity
import com.dorromex.treevideo.ui.main.mine.setting.accountsetting.changephone.ChangePhoneActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth

import kotlinx.android.synthetic.main.activity_account_setting.*

import org.jetbrains.anko.startActivity

class AccountSettingActivity : BaseActivity<AccountSettingContract.Present>(), AccountSettingContract.View {
    override fun getContext(): Context = mContext

    override fun getLayoutRes(): Int = R.layout.activity_account_setting

    /**
     * Builds a new presenter and attaches this activity as its view, so presenter callbacks reach
     * this screen.
     */
    override fun getMPresenter(): AccountSettingContract.Present = AccountSettingPresent().apply { attachView(this@AccountSettingActivity) }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.setting_account_manger)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume rather than once, so a number saved by ChangePhoneActivity through
        // LoginUtils appears on return. With no stored user the text is set to null and shows
        // blank.
        tv_phone.text = LoginUtils.getUserInfo()?.mobile
    }

    override fun processLogic() {
    }

    override fun setListener() {
        ll_login_phone.setOnClickListener {
            // Sends type 2 under the "type" extra. The password row below sends type 1 under the
            // same key.
            startActivity<ChangePhoneActivity>("type" to 2)
        }
        ll_password.setOnClickListener {
            startActivity<ForgetPwdActivity>("type" to 1)
        }
        // Binding asks WeChat for an auth code as the login does; WXEntryActivity hands it to wxbinding.
        ll_wx.setOnClickListener {
            // Without the WeChat client no request is sent, and the toast is the only feedback.
            if (!MyApplication.getInstance().iwxapi.isWXAppInstalled) {
                showToast("您还未安装微信客户端")
                return@setOnClickListener
            }
            // This activity handles no result. The auth response arrives later and carries this
            // state value back with it.
            MyApplication.getInstance().iwxapi.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "treevideo_wxbinding" })
        }
    }

    override fun onError() {
    }

    override fun onEmpty() {
    }

}
