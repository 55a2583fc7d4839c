/*
 * Pairs each presenter request with its view callback. getSignLog leads to getSignLogListSuccess,
 * getSign to getSignSuccess, and releaseSign to releaseSignSuccess.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.signcalendar

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class SignCalendarContract {
    abstract class Present : BasePresent<View>(){
        abstract fun getSignLog(uid: String)
        /**
         * Takes the id field of the loaded SignCalendarBean as a string.
         */
        abstract fun releaseSign(user_contract_id: String)
        abstract fun getSign(user_contract_id: String)

    }



    interface View : BaseView {
        fun releaseSignSuccess(msg: String)
        fun getSignSuccess(msg: String)
        fun getSignLogListSuccess(signCalendarBean: SignCalendarBean)
    }
}
