/*
 * Declares the detail screen's contract. The View receives the results as beans, or as info text
 * for delete and like. The abstract Present, bound to that View through BasePresent, declares the
 * requests, each keyed by a commentid string.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface DynamicDetailsContract {
    interface View : BaseView {
        fun myDynamicInfoSuccess(bean: DynamicDetailsBean)
        fun onGetDynamicLikeList(likeDean: LikeBean)
        fun onGetDynamicCollectionList(collectBean: CollectBean)
        fun onDelMyDynamic(info: String)
        fun onDynamicLike(info: String)


    }

    abstract class Present : BasePresent<View>(){
        abstract fun myDynamicInfo(commentid: String)//动态详情
        /**
         * Unlike the single-item requests, both list requests also take an Int p.
         */
        abstract fun getDynamicLikeList(commentid: String, p:Int)//点赞列表
        abstract fun getDynamicCollectionList(commentid: String, p:Int)//收藏列表
        abstract fun delMyDynamic(commentid: String)//删除动态
        abstract fun dynamicLike(commentid: String)//动态点赞


    }


}
