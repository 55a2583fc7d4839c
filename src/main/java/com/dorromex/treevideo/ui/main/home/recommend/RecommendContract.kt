/*
 * Pairs the recommend screen's presenter with its view. The presenter loads the paged recommend
 * list and the latest cooperation list, and the view receives each loaded list through its
 * matching success callback.
 */
package com.dorromex.treevideo.ui.main.home.recommend

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/**
 * 推荐
 */
class RecommendContract {
    abstract class Present : BasePresent<View>() {
        /**
         * 推荐列表
         */
        abstract fun getData(uid: String, p: Int, is_nearby: Int, status: String)
        /**
         * 最新合作
         */
        abstract fun getCoopData(p: Int)
    }

    interface View : BaseView {
        fun getDataSuccess(list: List<RecommendBean>)
        fun getCoopDataSuccess(list: List<CoopListBean>)
    }


}
