/*
 * Posts the exchange screen's requests and reports back through the view: getData fetches the
 * options for a type, and vipPay buys one by id.
 */
package com.dorromex.treevideo.ui.main.mine.share.convertvip

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class ConvertVipPresent : ConvertVipContract.Present() {
    override fun vipPay(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.joinMembership, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info message becomes the success toast.
                mView?.onVipPaySuccess(info!!)

            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }

    override fun getData(type: Int) {
        val map = HashMap<String, Any>()
        map["type"] = type
        Net.post(mContext!!, UrlUtils.getMemberParameter, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // Untyped data is written back to JSON so Convert can parse it into
                    // ConvertVipBean objects using the list TypeToken.
                    val jsonString = JSON.toJSONString(data)
                    val listType = object : TypeToken<ArrayList<ConvertVipBean>>() {

                    }.type
                    //解析的实体类
                    val list = Convert.fromJson<MutableList<ConvertVipBean>>(jsonString, listType)
                    mView?.getDataSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                // A failed load still answers with an empty list, so the screen stops refreshing
                // and shows its empty layout.
                mView?.getDataSuccess(mutableListOf())
            }

        })
    }

}
