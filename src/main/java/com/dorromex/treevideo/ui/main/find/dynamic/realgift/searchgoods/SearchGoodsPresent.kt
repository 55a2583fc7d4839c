/*
 * Posts a product-list request with the login token, page and keyword, then turns the response
 * into GiftProductBean objects for the view. The attached view's getDataSuccess receives the
 * parsed list.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.searchgoods

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.GiftProductBean
import com.dorromex.treevideo.utils.LoginUtils

/**
 * 搜索商品
 */
class SearchGoodsPresent : SearchGoodsContract.Present() {
    override fun getDataList(cate_id: Int, page: Int, keywords: String) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.getToken()
        params["cate_id"] = ""
        params["p"] = page
        params["keywords"] = keywords
        Net.post(mContext!!, UrlUtils.getProductList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // Nothing is delivered once the view has been detached.
                if (mView != null) {
                    // The untyped response is written back to JSON with fastjson, then parsed with
                    // a Gson TypeToken into a typed list.
                    var json = JSON.toJSONString(t)
                    val listType = object : TypeToken<ArrayList<GiftProductBean>>() {}.type
                    val list = Convert.fromJson<List<GiftProductBean>>(json, listType)
                    mView!!.getDataSuccess(list)
                }

            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

}
