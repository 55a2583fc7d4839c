/*
 * Sends search, join and follow requests to the server and passes the results to the attached
 * view. Each method puts its arguments into a HashMap of form fields, posts it with Net.post to an
 * endpoint from UrlUtils, and in the callback checks mView before calling the matching view
 * method. The two search calls turn the untyped response into a typed list by writing it to JSON
 * text with fastjson and parsing it back with Convert and a Gson TypeToken. mContext must be set
 * before any of these calls, because it is dereferenced with !!.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.FriendItem
import com.dorromex.treevideo.ui.main.mine.myfriend.fragment.GroupItemBean

class SearchPresent : SearchContract.Present() {

    override fun applyJoinGroup(group_id: String) {
        val map = HashMap<String, Any>()
        map["group_id"] = group_id
        Net.post(mContext!!, UrlUtils.applyJoinGroup, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The view gets the server's message text, not the response data, as its
                    // success argument.
                    mView!!.applyJoinGroupSuccess(info!!)
                }

            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    // A failed join request goes to the view's general onError, just as a failed
                    // follow request does.
                    mView!!.onError()
                }

            }

        })

    }

    override fun attentionUser(uid: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    mView!!.attentionUserSuccess(info!!)
                }

            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }

            }

        })
    }

    override fun searchFriend(keywords: String, p: Int) {
        val map = HashMap<String, Any>()
        map["keywords"] = keywords
        // keywords and p go to the server unchanged as form fields.
        map["p"] = p
        Net.post(mContext!!, UrlUtils.findSomeoneList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // data arrives as an untyped object, so it is written back to JSON text and
                    // parsed again. The TypeToken carries the FriendItem element type, which
                    // generic erasure would otherwise lose.
                    val dataProxy = JSON.toJSONString(data)
                    val list = Convert.fromJson<List<FriendItem>>(
                            dataProxy,
                            object : TypeToken<ArrayList<FriendItem>>() {}.type
                    )
                    mView!!.searchFriendSuccess(list)
                }
            }

            // A failed search is not passed to the view, unlike the join and follow calls above.
            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun searchGroup(keywords: String, p: Int) {
        val map = HashMap<String, Any>()
        map["keywords"] = keywords
        map["p"] = p
        Net.post(mContext!!, UrlUtils.findGroupList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // Same round trip as the friend search, but the list is parsed into
                    // GroupItemBean objects.
                    val dataProxy = JSON.toJSONString(data)
                    val list = Convert.fromJson<List<GroupItemBean>>(
                            dataProxy,
                            object : TypeToken<ArrayList<GroupItemBean>>() {}.type
                    )
                    mView!!.searchGroupSuccess(list)
                }
            }

            // A failed group search is likewise dropped without notifying the view.
            override fun onError(apiException: Throwable?) {
            }

        })

    }
}
