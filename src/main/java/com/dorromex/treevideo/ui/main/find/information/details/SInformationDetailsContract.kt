/*
 * Declares the presenter/view contract for an information details screen. The view calls the
 * abstract Present methods to ask for details, reward and comment lists, gift lists, and to send
 * rewards, comments and replies. Results come back through the matching View callbacks, such as
 * getDataList to getDataListSuccess and dynamicReward to dynamicRewardSuccess. Ids travel as
 * strings, while the gift type, count and anonymous flag are ints.
 */
package com.dorromex.treevideo.ui.main.find.information.details

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.RewardBean
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean

interface SInformationDetailsContract {

    abstract class Present : BasePresent<SInformationDetailsContract.View>() {
        /**
         * Loads the detail record for the given id; the result arrives through getDataListSuccess.
         */
        abstract fun getDataList(id: String)
        /**
         * 动态打赏
         * @param gift_id   礼物id
         * @param gift_type   礼物类型    1免费 2叶子 3树币 4橙子 5梨
         * @param gift_num   礼物数量
         * @param is_anonymous   是否匿名    0否 1是
         */
        abstract fun dynamicReward(id: String, gift_id: String, gift_type : Int,
                                   gift_num : Int, is_anonymous : Int)

        /**
         * 查询当前打赏者有哪些礼物
         */
        abstract fun dialogMyGiftList(p: Int)

        /**
         * Its result arrives through dialogRewardGiftListSuccess, while dialogMyGiftList pairs
         * with dialogMyGiftListSuccess.
         */
        abstract fun dialogRewardGiftList(p: Int)

        /**
         * 评论
         */
        abstract fun commentDynamic(id: String, content: String)

        /**
         * Its result arrives as a single RewardBean through getRewardListSuccess.
         */
        abstract fun getRewardList(id: String, p: Int)

        /**
         * Its result arrives as a single CommentBean through getCommentListSuccess.
         */
        abstract fun getCommentList(id: String, p: Int)

        /**
         * 回复
         * @param content  回复内容
         * @param to_uid  回复谁     若回复动态则为0
         */
        abstract fun replyComment(comment_id: String,
                                  reply_type: String,
                                  reply_id: String,
                                  content: String,
                                  to_uid: String)
    }

    interface View : BaseView {
        /**
         * Each callback here is named after the Present request it answers, with Success added.
         */
        fun getDataListSuccess(bean: InformationDetailsBean)
        /**
         * 打赏成功回调
         */
        fun dynamicRewardSuccess(msg: String)

        /**
         * 自己背包礼物列表回调
         */
        fun dialogMyGiftListSuccess(list: List<GiftListBean>)

        /**
         * 本条动态背包礼物列表回调
         */
        fun dialogRewardGiftListSuccess(list: List<GiftListBean>)

        /**
         * 评论成功回调
         */
        fun commentSuccess(msg: String)

        /**
         * 获取奖赏礼物列表
         */
        fun getRewardListSuccess(bean: RewardBean)

        /**
         * 获取评论列表
         */
        fun getCommentListSuccess(bean: CommentBean)
    }
}
