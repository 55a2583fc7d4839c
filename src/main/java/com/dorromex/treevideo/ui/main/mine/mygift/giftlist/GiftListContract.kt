/*
 * Defines the paged gift-list contract, with one fetch per gift kind and a matching success
 * callback on the view.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.giftlist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GiftListContract {
    interface View : BaseView {
        fun getDataSuccess(list: List<VirtualGiftBean>)
        fun getRealSuccess(list: List<VirtualGiftBean>)
    }

    abstract class Present : BasePresent<View>() {
        /**
         * The fragment passes its received/sent style as type and a 1-based page number as p.
         */
        abstract fun getVirtualGiftList(type: Int, p: Int)
        abstract fun getRealGiftList(type: Int, p: Int)
    }
}
