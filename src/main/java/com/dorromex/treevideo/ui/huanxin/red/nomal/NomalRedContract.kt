/*
 * Pairs the red packet screen with its presenter: the presenter sends plain or video packets or
 * loads the preset list, and answers through the matching view callback with the new packet id or
 * list.
 */
package com.dorromex.treevideo.ui.huanxin.red.nomal

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/**
 * @Description:    普通红包
 */
class NomalRedContract {
    interface View:BaseView {

        fun sendVideoRedPackageSuccess(red_id: String)
        fun sendNomalRedPackageSuccess(red_id: String)
        fun  getRedListSuccess(list: List<RedItemBean>)

    }
    abstract class Present: BasePresent<View>(){
        abstract fun sendVideoRedPackage(title:String,money:String,id:String)
        abstract fun sendNomalRedPackage(title:String,money:String)
        abstract fun getRedList()

    }
}
