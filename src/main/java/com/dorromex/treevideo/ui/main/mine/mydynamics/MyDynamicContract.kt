/*
 * MVP contract for the my-posts screen: Present, bound to View, offers loading a page, liking,
 * commenting and deleting. View receives the matching results: loaded items as DynamicItemBean
 * entries, and a message string for each other action.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean

interface MyDynamicContract {

    abstract class Present : BasePresent<View>() {
        abstract fun getDataList(p: Int)
        abstract fun dynamicLike(commentid: String)
        abstract fun commentDynamic(id: String, content: String)
        abstract fun delMyDynamic(id: String)
    }

    interface View : BaseView {
        fun getDataListSuccess(list: List<DynamicItemBean>)
        fun onDynamicLike(info: String)
        fun commentSuccess(msg: String)
        fun onDelMyDynamic(info: String)
    }
}
