/*
 * Posts the login token to the category-list endpoint and delivers the parsed GiftClassifyBean
 * list to the view. The untyped response is written back to JSON text with fastjson and parsed
 * with a Gson TypeToken.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class RealGiftPresent : RealGiftContract.Present() {
    override fun getClassifyList() {
        val map = HashMap<String, Any>()
        map.put("token", LoginUtils.getToken())
        Net.post(mContext!!, UrlUtils.getCategoryList, map, object : Net.Callback {
            // Failures produce no view callback, so no tabs are built.
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(t: Any?, info: String?) {
                // When no view is set, the result is dropped.
                if (mView != null) {
                    val s = JSON.toJSONString(t)
                    val cityBean = object : TypeToken<ArrayList<GiftClassifyBean>>() {
                    }.type
                    val tmpData = Convert.fromJson<List<GiftClassifyBean>>(s, cityBean)
                    (mView as RealGiftContract.View).onClassifyListSuccess(tmpData)
                }
            }
        })

    }
}
