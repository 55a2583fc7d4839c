/*
 * Declares the presenter and view halves of the profile-completion screen. The presenter takes the
 * full registration form plus dictionary and region lookups, and the view receives their results.
 * Each lookup result carries back the type argument given to its request, so the view can tell
 * which list has arrived.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.account.UserInfoBean

interface AddUserInfoContract {

    interface Presenter : IPresenter<View> {
        fun Regist(
            mobile: String, code: String, password: String, invitation_code: String,
            avatar: String,
            nickname: String, sex: String, country: String, province: String, city: String,
            age: String,
            hobby: String,
            orientation: String, attributes: String, profession: String, education: String,
            signature: String,
            real_name: String, phone: String, add_country: String,
            add_province: String, add_city: String, district: String,
            detail: String, post_code: String, lng: String, lat: String,
            iscustomoccupation :Boolean
        )

        fun getDictionaryList(type_key: String, type: String)

        fun getRegionList(pid: String, type: Int)
    }

    interface View : IBaseView {
        fun onRegistSuccess(bean: UserInfoBean)

        /**
         * Only registration has a failure callback. Lookup failures never reach the view through
         * this contract.
         */
        fun onRegistFail(msg: String)

        fun getDictionaryListSuccess(list: List<HobbyBean>, type: String)

        fun getRegionListSuccess(list: List<AreaBean>, type: Int)
    }
}
