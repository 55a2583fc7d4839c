/*
 * Defines the main screen's presenter and view contract. Each request method on Present has a
 * matching View callback that receives a successful result, for example getSystemParams with
 * onSystemParamsSuccess and signGiftList with onSignGiftListSuccess.
 */
package com.dorromex.treevideo.ui.main

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.find.SignBean

class MainContract {
     abstract class Present: BasePresent<View>(){
         abstract fun getSystemParams()
         abstract fun checkPhoneStatus(three_party: Int,unique_id: String)
         abstract fun setOnLineStatus(status: Int)
         abstract fun userSign()
         abstract fun signGiftList(uid: String)
     }
    interface View:BaseView{

         fun onSystemParamsSuccess(bean: SystemParamsBean)

        fun onCheckPhoneSuccess(bean: UserInfoBean)

        fun onLineStatusSuccess(msg: String,status: Int)

        fun onSignSuccess(msg: String)

        fun onSignGiftListSuccess(bean: SignBean)
    }
}
