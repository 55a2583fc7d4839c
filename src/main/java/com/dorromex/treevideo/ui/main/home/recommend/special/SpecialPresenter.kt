/*
 * Fetches the topic category list with no request parameters and passes the parsed list to the
 * view. The untyped response is written to JSON with fastjson and read back into SpecialBean
 * objects through Convert and a TypeToken. Nothing is done when no view is attached.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class SpecialPresenter : SpecialContract.Present() {

    override fun getData() {
        val map = HashMap<String, Any>()
        Net.post(mContext!!,UrlUtils.thematicCategoryList,map,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    val dataProxy = JSON.toJSONString(data)
                    val list = Convert.fromJson<List<SpecialBean>>(
                            dataProxy,
                            object : TypeToken<ArrayList<SpecialBean>>() {}.type)
                    mView!!.getDataSuccess(list)
                }

            }

            // On failure the view is not called, so the finishRefresh in getDataSuccess is never
            // reached.
            override fun onError(apiException: Throwable?) {
            }

        })

    }
}
