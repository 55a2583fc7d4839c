/*
 * Declares the view callbacks and the presenter operations for the information screen, pairing
 * each request with the callback it reports to. getList reports to getDataListSuccess,
 * commentDynamic to commentSuccess and dynamicReward to dynamicRewardSuccess. The two gift list
 * calls each report to their own list callback.
 */
package com.dorromex.treevideo.ui.main.find.information

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean

/**
 * 资讯的契约类
 */
class InformationContract {

    interface View : BaseView {
        fun getDataListSuccess(list: List<InformationBean>)
        fun commentSuccess(msg: String)
        fun dynamicRewardSuccess(msg: String)
        fun dialogMyGiftListSuccess(list: List<GiftListBean>)
        fun dialogRewardGiftListSuccess(list: List<GiftListBean>)
    }

    /**
     * Failures of every request arrive through the inherited onError of BaseView rather than
     * through a dedicated callback.
     */
    abstract class Present : BasePresent<View>() {
        abstract fun getList(sex: String, min_age: String, max_age: String, area: String, is_translation: String, city: String, p: Int)
        abstract fun commentDynamic(id: String, content: String)
        abstract fun dynamicReward(id: String, gift_id: String, gift_type: Int, gift_num: Int, is_anonymous: Int)
        abstract fun dialogMyGiftList(p: Int)


        abstract fun dialogRewardGiftList(p: Int)
    }
}
