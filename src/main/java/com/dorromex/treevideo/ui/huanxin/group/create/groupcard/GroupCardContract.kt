/*
 * Pairs the presenter's operations with the screen's callbacks. getData answers with
 * getDataSuccess, buyCard with buyCardSuccess, and createGroup with createGroupSuccess. IDs are
 * passed as strings.
 */
package com.dorromex.treevideo.ui.huanxin.group.create.groupcard

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GroupCardContract {
    interface View:BaseView{
        fun getDataSuccess(list: List<CardBean>)
        fun buyCardSuccess(msg:String)//覆盖购买成功
        fun createGroupSuccess(msg:String)//创建群成功
    }
    abstract class Present:BasePresent<View>(){
        abstract fun getData()
        abstract fun buyCard(group_emchat_id:String,card_id:String)//购买群卡 覆盖
        /**
         * group_members is a comma-separated uid list, including the creator.
         */
        abstract fun createGroup(group_name:String,
                                 group_emchat_id:String,
                                 group_members:String,
                                 group_about:String,
                                 card_id:String)//购买群卡 创建
    }
}
