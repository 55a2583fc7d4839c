/*
 * Password-change screen: the submit row checks the three password fields locally. When they pass,
 * it hands the trimmed values to ChangePwdPresent, which posts them. On success the presenter
 * calls back onChangePswSuccess, which shows the server message and closes the screen. The back
 * icon closes the screen without submitting.
 */
package com.dorromex.treevideo.ui.main.mine.setting.changepwd

import android.content.Context

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_pwd.*

class ChangePwdActivity : BaseActivity<ChangePwdContract.Present>(), ChangePwdContract.View {
    override fun onChangePswSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun getMPresenter(): ChangePwdContract.Present {
        // Builds and attaches a new presenter on every call, and the submit handler calls this
        // once per click, so each submission uses a fresh presenter.
        val p = ChangePwdPresent()
        p.attachView(this)
        return p
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_change_pwd
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "密码修改"
    }

    override fun setListener() {
        ll_submit.setOnClickListener {
            // Checks stop at the first failure and show its toast. Emptiness is tested on the
            // untrimmed text, and the match check compares the untrimmed new and confirm values,
            // while the presenter receives trimmed ones.
            if (et_oldpsw!!.text.length == 0){
                showToast("请输入原密码")
                return@setOnClickListener
            }
            if (ec_new_pwd!!.text.length == 0){
                showToast("请输入新密码")
                return@setOnClickListener
            }
            if (ec_verify_pwd!!.text.length == 0){
                showToast("请输入确认密码")
                return@setOnClickListener
            }
            if (ec_verify_pwd!!.text.toString() != ec_new_pwd!!.text.toString()){
                showToast("两次输入的密码不一致")
                return@setOnClickListener
            }
            getMPresenter().changePsw(et_oldpsw!!.text.toString().trim(),
                ec_new_pwd!!.text.toString().trim(),ec_verify_pwd!!.text.toString().trim())
        }
    }

    override fun processLogic() {
    }


}
