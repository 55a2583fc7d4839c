/*
 * Defines the contract between the phone-binding screen and its presenter. The presenter sends
 * three kinds of request: completing an account from a third-party login with profile, phone and
 * password data, binding a new mobile number, and asking for an SMS code. The view gets one
 * success callback for each kind and shares a single onError for every failure.
 */
package com.dorromex.treevideo.ui.account.register.bindphone

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.UserInfoBean

interface BindPhoneContract {

    interface Presenter : IPresenter<View> {

        fun threePartyPerfect(uid: String,
                              area: String,
                              sex: String,
                              avatar: String,
                              nickname: String,
                              country_code: String,
                              mobile: String,
                              code: String,
                              password: String,
                              invitation_code: String,
                              source: String)

        fun bindNewMobile(country_code: String,
                          mobile: String,
                          code: String)

        fun smsCode(country_code: String,
                    mobile: String,
                    type: String)
    }

    interface View : IBaseView {

        fun onBindNewMobileSuccess(info: String)

        fun onThreePartyPerfectSuccess(bean: UserInfoBean)

        fun onSmsCode(info: String)
        fun onError(info: String)
    }
}
