/*
 * Pairs the add-friend screen's view callbacks with the presenter calls that trigger them.
 */
package com.dorromex.treevideo.ui.main.addfriend

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AddFriendContract {
    interface View: BaseView{
        fun onSearchFriendSuccess(list: List<AddFriendBean>)
        fun addFriendSuccess(msg: String)
    }

    abstract class Present:BasePresent<View>(){
        /**
         * The p argument is sent to the server unchanged as the page number.
         */
        abstract fun  searchFriend(keywords: String, p: Int)
        abstract fun  addFriend(uid: String)
    }
}
