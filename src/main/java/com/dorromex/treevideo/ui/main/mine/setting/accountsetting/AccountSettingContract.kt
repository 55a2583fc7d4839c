/*
 * Pairs the account settings view and presenter types. Neither adds anything to BaseView or
 * BasePresent.
 */
package com.dorromex.treevideo.ui.main.mine.setting.accountsetting

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AccountSettingContract {
    interface View: BaseView{

    }
    abstract class Present : BasePresent<View>(){
    }
}
