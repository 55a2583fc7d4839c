/*
 * Links the gift list screen to its presenter, which fetches page p for uid and returns that
 * page's items.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.giftlist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GiftListContract {
    interface View:BaseView{
        fun getDataSuccess(list: MutableList<GiftListBean>)
    }

    abstract class Present:BasePresent<View>(){
        abstract fun getData(p: Int, uid: String)
    }
}
