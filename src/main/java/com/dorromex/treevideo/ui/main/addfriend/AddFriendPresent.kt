/*
 * Sends the add-friend network requests and hands the results to the attached view. Both calls
 * post a map that holds the login token plus their own fields to a UrlUtils endpoint. Net calls
 * back with onSuccess or onError. A success is passed on only while mView is non-null, and an
 * error produces no view callback.
 */
package com.dorromex.treevideo.ui.main.addfriend

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class AddFriendPresent : AddFriendContract.Present() {
    override fun addFriend(uid: String) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.getToken()
        params["uid"] = uid
        // mContext!! throws if the presenter is used before a context is attached.
        Net.post(mContext!!, UrlUtils.applyAddFriend, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The server's info message is passed through as the toast or label text, and
                    // a null info throws here.
                    mView!!.addFriendSuccess(info!!)

                }
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun searchFriend(keywords: String, p: Int) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.getToken()
        params["keywords"] = keywords
        params["p"] = p
        Net.post(mContext!!, UrlUtils.searchFriendList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The parsed response object t is serialised back to JSON with fastjson, so
                    // that it can be re-read as typed beans.
                    var ziStr = JSON.toJSONString(t)
                    // The anonymous TypeToken subclass keeps the ArrayList<AddFriendBean> element
                    // type, which erasure would otherwise drop.
                    val listType = object : TypeToken<ArrayList<AddFriendBean>>() {

                    }.type

                    var zddList = Convert.fromJson<List<AddFriendBean>>(ziStr, listType)
                    mView?.onSearchFriendSuccess(zddList)

                }
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
