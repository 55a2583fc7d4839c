/*
 * Posts the page number as "p" to the product list endpoint and hands the parsed list or the error
 * to the attached view.
 */
package com.dorromex.treevideo.ui.main.home.goods

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class GoodsPresent : GoodsContract.Present() {
    override fun getData(p: Int) {
        val params = HashMap<String, Any>()
        params["p"]=p
        Net.post(mContext!!,UrlUtils.productList,params,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // fastjson turns the data back into JSON, and Gson parses it into a GoodsBean
                // list. The null-safe mView means a detached view receives nothing.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<GoodsBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }
}
