/*
 * Sends apply-related requests through Net.post and hands the results to the attached view.
 * doApply posts apply_id and status to handleApply, then reports the server's info text together
 * with the status it sent. getApplyList posts group_id and page p to groupApplyList and turns the
 * reply into a typed NewFriendBean list. Both need mContext set, because it is unwrapped with !!,
 * and both have empty onError handlers, so the view gets no callback on failure.
 */
package com.dorromex.treevideo.ui.main.addfriend.newfriends

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class NewFriendPresent : NewFriendContract.Present() {
    override fun doApply(apply_id: String, status: Int) {
        val map = HashMap<String, Any>()
        map["apply_id"] = apply_id
        map["status"] = status
        Net.post(mContext!!, UrlUtils.handleApply, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // Assumes the server returns non-null info, because info is unwrapped with !!.
                    mView!!.doApplySuccess(info!!, status)
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun getApplyList(group_id: Int, p: Int) {
        val map = HashMap<String, Any>()
        map["group_id"] = group_id
        map["p"] = p
        Net.post(mContext!!, UrlUtils.groupApplyList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    val view = mView
                    if (view != null) {
                        // The reply arrives as an untyped Any. It is written back to JSON text
                        // with fastjson, then parsed with the TypeToken's type into
                        // ArrayList<NewFriendBean>.
                        val toJSONString = JSON.toJSONString(t)
                        val types = object : TypeToken<ArrayList<NewFriendBean>>() {}.type
                        val car = Convert.fromJson<ArrayList<NewFriendBean>>(toJSONString, types)
                        view.onApplyListSuccess(car)
                    }

                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

}
