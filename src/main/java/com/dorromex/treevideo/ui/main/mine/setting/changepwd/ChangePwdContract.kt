/*
 * Pairs the password-change screen's success callback with the presenter's changePsw operation,
 * which takes old, new and confirmation passwords.
 */
package com.dorromex.treevideo.ui.main.mine.setting.changepwd

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ChangePwdContract {
    interface View : BaseView {
        fun onChangePswSuccess(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun changePsw(old_password: String, password: String, password_confirm: String)
    }
}
