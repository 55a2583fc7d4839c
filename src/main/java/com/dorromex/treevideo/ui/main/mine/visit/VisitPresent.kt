/*
 * Posts the page number as p to the visitor-list endpoint. On success, the untyped response data
 * is written back to JSON with fastjson and parsed by Convert into VisitBean objects for the view.
 */
package com.dorromex.treevideo.ui.main.mine.visit

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class VisitPresent : VisitContract.Present() {
    override fun getData(page: Int) {
        val params = HashMap<String, Any>()
        params["p"] = page

        // mContext must be set before getData runs, or the !! throws; mView?. drops results that
        // arrive with no view attached.
        Net.post(mContext!!, UrlUtils.userVisitorList, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.getDataSuccess(Convert.fromJson<List<VisitBean>>(JSON.toJSONString(data), object : TypeToken<ArrayList<VisitBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }
}
