/*
 * Posts uid and page number p to the evaluation list endpoint and converts the response data into
 * a TransScoreBean for the view.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail.socre

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class TransScorePresent : TransScoreContract.Present() {

    override fun getData(uid: Int, p: Int) {

        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["p"] = p

        // mContext must already be set on the presenter; the !! throws NullPointerException if it
        // is null.
        Net.post(mContext!!, UrlUtils.translationEvaluatelist, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // If mView is null the response is dropped; otherwise the data is serialized to
                // JSON with fastjson and parsed back through Convert with a Gson TypeToken.
                mView?.let {
                    val json = JSON.toJSONString(data)

                    val type = object: TypeToken<TransScoreBean>(){}.type
                    val bean: TransScoreBean = Convert.fromJson(json, type)

                    it.getDataSuccess(bean)
                }

            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
}
