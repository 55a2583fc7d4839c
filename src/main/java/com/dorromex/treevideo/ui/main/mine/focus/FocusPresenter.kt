/*
 * Posts the follow request and the followed-list request through Net and forwards the replies to
 * the attached view. Replies go through mRootView?., so a reply that arrives with no view set is
 * dropped.
 */
package com.dorromex.treevideo.ui.main.mine.focus

import android.content.Context
import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class FocusPresenter(context: Context):BaseKPresenter<FocusContract.View>(context),FocusContract.Presenter{
    override fun attentionUser(uid: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["uid"] = uid
        Net.post(mContext, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.onAttentionUser(info!!)
            }

            override fun onError(apiException: Throwable?) {}
        })
    }

    override fun myAttentionList(type: String, p: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        // FocusActivity always passes type "1" and its own page counter.
        map["p"] = p
        Net.post(mContext, UrlUtils.myAttentionList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.let {
                    // The untyped data is re-serialised to JSON with fastjson, then parsed back
                    // with Gson through Convert into FocusBean objects.
                    var s = JSON.toJSONString(data)
                    // An anonymous TypeToken subclass keeps the ArrayList<FocusBean> type
                    // argument, which erasure would otherwise lose.
                    val type = object : com.google.gson.reflect.TypeToken<ArrayList<FocusBean>>() {}.type
                    val fromJson = Convert.fromJson<List<FocusBean>>(s, type)
                    it.onMyAttentionList(fromJson)
                }

            }

            override fun onError(apiException: Throwable?) {}
        })

    }

}
