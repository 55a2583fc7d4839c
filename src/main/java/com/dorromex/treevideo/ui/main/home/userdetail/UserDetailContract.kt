/*
 * Declares the user detail contract. The Present offers actions on a user given by a uid string:
 * load info, follow, report, add or delete a friend, and fetch task data with a status. It also
 * offers a dynamic like, a greet count, a dynamic reward and two gift list requests that take p.
 * The View receives a UserDetailBean, lists of RecommendBean or GiftListBean, or message strings.
 * BasePresent ties the Present to this View type.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean

class UserDetailContract {

    interface View : BaseView {
        fun getDataSuccess(userDetailBean: UserDetailBean)
        fun followUserSuccess(msg:String)
        fun reportFriendSuccess(msg:String)
        fun addFriendSuccess(msg:String)
        fun deleteFriendSuccess(msg:String)

        fun onMyDynamicLike(info: String)
        fun onSetGreetNumsSuccess(num: String)
        fun getTaskDataSuccess(list: List<RecommendBean>)
        fun dynamicRewardSuccess(msg: String)
        fun dialogRewardGiftListSuccess(list: List<GiftListBean>)
        fun dialogMyGiftListSuccess(list: List<GiftListBean>)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun userInfo(uid:String)
        abstract fun followUser(uid:String)
        abstract fun reportFriend(uid:String)
        abstract fun addFriend(uid:String)
        abstract fun deleteFriend(uid:String)

        abstract fun myDynamicLike(commentid: String)
        abstract fun setGreetNums()
        abstract fun getTaskData(uid: String, status: Int)
        /**
         * Only id and gift_id are strings; gift_type, gift_num and is_anonymous must be passed as
         * Int values.
         */
        abstract fun dynamicReward(
            id: String,
            gift_id: String,
            gift_type: Int,
            gift_num: Int,
            is_anonymous: Int
        )

        abstract fun dialogRewardGiftList(p: Int)
        abstract fun dialogMyGiftList(p: Int)
    }
}
