package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

/**
 * Pairs the friend-list presenter with its view. Each presenter request takes a page number p and
 * is answered by the matching success callback. getFollowAndFansList also takes a type, and
 * onError carries no details.
 */
interface NomalContract {
    interface Presenter : IPresenter<View> {
        fun getFriendList(p: Int)

        fun getGroupList(p: Int)

        fun getFollowAndFansList(type: Int, p: Int)

    }

    interface View : IBaseView {
        fun onFriendListSuccess(friendList: MutableList<FriendItem>)

        fun onGroupListSuccess(groupList: MutableList<GroupItemBean>)

        fun onFollowAndFansListSuccess(friendList: MutableList<FriendItem>)

        fun onError()

    }
}
