/*
 * Defines the contract between the edit-address screen and its presenter. The presenter loads the
 * saved address, fetches region lists by parent id and saves edits. It reports each result through
 * the matching View callback.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean

class EditAddressContract {


    interface View : BaseView {


        fun editAddressSuccess(msg:String)

        fun getUserAddressSuccess(bean:EditAddressBean)

        /**
         * The type is passed back unchanged from getRegionList, so the view can tell which request
         * a list answers.
         */
        fun getRegionListSuccess(list:List<AreaBean>,type:Int)
    }

    abstract class Present : BasePresent<View>() {

        /**
         * The presenter sends these values to the server as given.
         */
        abstract fun editUserAddress(id:String,real_name:String,phone:String,province:String,city:String,district:String,detail:String,post_code:String)

        abstract fun getUserAddress()

        abstract fun getRegionList(pid:String,type:Int)
    }
}
