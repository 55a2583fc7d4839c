/*
 * Builds form maps for the getlist and gettype requests, sends them with Net.post and hands typed
 * lists to the view. On success each payload is first written to a JSON string with fastjson, then
 * parsed by Convert.fromJson using a Gson TypeToken for an ArrayList of the bean. mContext must
 * already be set, because it is force-unwrapped before every post. When mView is null, the parsed
 * result is dropped.
 */
package com.dorromex.treevideo.ui.main.home.findtrans

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class FindTransPresent:FindTransContract.Present() {
    override fun getRejestType(type: Int) {
        val map = HashMap<String, Any>()
        map["type"] = type

        Net.post(mContext!!,UrlUtils.gettype,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {

                // The fastjson round trip turns the loosely typed data into text that Gson can map
                // onto RejestTypeBean.
                mView?.onRejestTypeListSuccess(Convert.fromJson(JSON.toJSONString(data),object :
                    TypeToken<ArrayList<RejestTypeBean>>() {}.type)
                )
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun getData(
        sex: String,
        translation: String,
        type: String,
        familiar_places: String,
        searchKeyWord: String,
        p: Int
    ) {
        val map = HashMap<String, Any>()
        map["sex"] = sex
        map["translation"] = translation
        // "0" means any type, sent as empty
        map["type"] = if (type=="0")"" else type
        map["familiar_places"] = familiar_places
        map["keyword"] = searchKeyWord
        // Empty strings are still put in the map, so each key is always present in the request.
        map["p"] = p

        Net.post(mContext!!,UrlUtils.getlist,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object :
                    TypeToken<ArrayList<FindTransBean>>() {}.type)
                )
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

}
