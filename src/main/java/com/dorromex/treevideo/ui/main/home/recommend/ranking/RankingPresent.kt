/*
 * Sends fortune-list or charm-list posts with type and p. Both requests deliver their response to
 * the same getDataSuccess callback after converting it to a RankingBean list, so the view cannot
 * tell which request a list came from. onError does nothing, so on failure the view gets no
 * callback.
 */
package com.dorromex.treevideo.ui.main.home.recommend.ranking

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class RankingPresent:RankingContract.Present() {
    override fun getData(type: Int, p: Int) {
        val params= HashMap<String,Any>()
        params["type"]=type
        params["p"]=p
        Net.post(mContext!!,UrlUtils.getFortuneList,params,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped response is re-serialized with fastjson, then parsed by Convert into
                // ArrayList<RankingBean>, using a Gson TypeToken to keep the element type.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object : TypeToken<ArrayList<RankingBean>>(){}.type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
    override fun getCharmData(type: Int, p: Int) {
        val params= HashMap<String,Any>()
        params["type"]=type
        params["p"]=p
        Net.post(mContext!!,UrlUtils.getCharmList,params,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object : TypeToken<ArrayList<RankingBean>>(){}.type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
}
