/*
 * Issues the fragment's three list requests through Net.post. Each request carries the page as
 * "p"; the follow/fans request also carries "type". On success, the reply data is serialized back
 * to JSON with fastjson, then parsed by Convert into a list of GroupItemBean or FriendItem. That
 * list goes to the matching view callback. Every failure goes to the view's onError. Success
 * replies that arrive while mRootView is null are dropped.
 */
package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class NomalPresenter(context: Context) : BaseKPresenter<NomalContract.View>(context), NomalContract.Presenter {

    override fun getGroupList(p: Int) {
        val map = HashMap<String, Any>()
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.myGroupList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Guards against a reply arriving with no view attached. The parse is skipped as
                // well.
                if (mRootView != null) {
                    val json = JSON.toJSONString(data)

                    // The anonymous TypeToken subclass keeps the generic element type, which a
                    // plain class literal would lose when parsing.
                    val type = object : TypeToken<ArrayList<GroupItemBean>>() {}.type
                    val list = Convert.fromJson<ArrayList<GroupItemBean>>(json, type)
                    mRootView?.onGroupListSuccess(list)
                }
            }

            // A failure lets the fragment end its refresh indicator and give back the page.
            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })
    }

    override fun getFollowAndFansList(type: Int, p: Int) {
        val map = HashMap<String, Any>()
        // The fragment passes 1 or 2 here to choose between the two follow/fans lists.
        map.put("type", type)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.myAttentionList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mRootView != null) {
                    val json = JSON.toJSONString(data)

                    val type = object : TypeToken<ArrayList<FriendItem>>() {}.type
                    val list = Convert.fromJson<ArrayList<FriendItem>>(json, type)
                    mRootView?.onFollowAndFansListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })
    }

    override fun getFriendList(p: Int) {
        val map = HashMap<String, Any>()
        map.put("p", p)
        // Unlike the other two requests, the friend list sends only the page, with no type.
        Net.post(mContext!!, UrlUtils.myFriendsList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mRootView != null) {
                    val json = JSON.toJSONString(data)

                    val type = object : TypeToken<ArrayList<FriendItem>>() {}.type
                    val list = Convert.fromJson<ArrayList<FriendItem>>(json, type)
                    mRootView?.onFriendListSuccess(list)
                }
            }

            // Same failure path as the other requests, so the fragment can roll back the page it
            // asked for.
            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })
    }

}
