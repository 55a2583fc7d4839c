/*
 * Fetches one cooperation demand by posting its id as demand_id to the demandInfo endpoint,
 * converts the response into a CoopDetailsBean and passes it to the attached view; failures go to
 * the view's onError.
 */
package com.dorromex.treevideo.ui.main.home.recommend.cooperationdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class CooperationDetailsPresenter : CooperationDetailsContract.Present() {

    override fun getDataList(id: String) {
        val map = HashMap<String, String>()
        map.put("demand_id", id)

        Net.post(mContext!!, UrlUtils.demandInfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The result is dropped when no view is attached.
                if (mView != null) {
                    // The data is first serialized back to JSON with fastjson so that
                    // Convert.fromJson can map it onto the bean type.
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<CoopDetailsBean>() {

                    }.type
                    val bean: CoopDetailsBean = Convert.fromJson(json, type)
                    mView!!.getDataListSuccess(bean)
                }

            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })

    }


}
