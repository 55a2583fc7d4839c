/*
 * The MVP contract between the search screen and its presenter. Each of the four presenter
 * requests has a matching success callback on the view, and both searches take the trimmed keyword
 * and a 1-based page number.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.FriendItem
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.GroupItemBean

class SearchContract {
    interface View : BaseView {
        fun searchFriendSuccess(list: List<FriendItem>)
        fun searchGroupSuccess(list: List<GroupItemBean>)
        fun attentionUserSuccess(msg: String)
        fun applyJoinGroupSuccess(msg: String)
    }

    abstract class Present: BasePresent<View>() {
        abstract fun searchFriend(keywords: String, p: Int)
        abstract fun searchGroup(keywords: String, p: Int)
        abstract fun attentionUser(uid: Int)
        abstract fun applyJoinGroup(group_id: String)
    }
}
