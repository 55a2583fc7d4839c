/*
 * Posts a product-list request with the login token, category id, page number and keywords, and
 * hands the parsed list of GiftProductBean to the attached view. The callback gets the response as
 * an untyped object, so it is written back to JSON text with fastjson and read again through
 * Convert with a Gson TypeToken. Failures go to the view's onError.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class IndicatorPresent : IndicatorContract.Present() {

    override fun getDataList(cate_id: Int, page: Int, keywords: String) {
        val map = HashMap<String, Any>()
        map.put("token", LoginUtils.getToken())
        // -1 stands for "all categories", sent as an empty id
        if (cate_id == -1) {
            map.put("cate_id", "")

        } else {
            // Real ids are sent as numbers; only the -1 sentinel becomes an empty string.
            map.put("cate_id", cate_id)

        }
        map.put("p", page)
        map.put("keywords", keywords)
        // mContext must be set before this call, or the non-null assertion throws.
        Net.post(mContext!!, UrlUtils.getProductList, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                // When no view is set, the parsed result is dropped.
                if (mView != null) {
                    val s = JSON.toJSONString(t)
                    val cityBean = object : TypeToken<ArrayList<GiftProductBean>>() {
                    }.type
                    val tmpData = Convert.fromJson<List<GiftProductBean>>(s, cityBean)
                    (mView as IndicatorContract.View).onDataListSuccess(tmpData)
                }
            }

        })

    }
}
