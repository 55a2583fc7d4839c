/*
 * Posts the page number to the inviteList address and returns the parsed rows to the view.
 * Failures are passed on to the view's onError. Both callbacks skip the view when it is null.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitelist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

/**
 * 已邀请
 */
class InvitedListPresent : InvitedListContract.Present() {
    override fun getData(p: Int) {
        val params = HashMap<String, Any>()
        // Sent under the key "p"; the value is the activity's page field, starting at 1.
        params["p"] = p
        Net.post(mContext!!, UrlUtils.inviteList, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // The untyped data is turned back into JSON with fastjson, then read by Gson
                    // as a list of beans through this type token.
                    val listType = object : TypeToken<ArrayList<InvitedListBean>>() {}.type
                    val list = Convert.fromJson<List<InvitedListBean>>(JSON.toJSONString(data), listType)
                    getDataSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
