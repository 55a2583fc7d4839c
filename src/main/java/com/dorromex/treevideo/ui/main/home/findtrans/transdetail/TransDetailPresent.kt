/*
 * Posts the uid to UrlUtils.getinfo, turns the returned data back into a JSON string, and parses
 * that into a TransDetailBean for the attached view.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail

import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

import java.util.HashMap

class TransDetailPresent: TransDetailContract.Present() {

    override fun getData(uid: Int) {
        val params = HashMap<String,Any>()
        params["uid"] = uid
        // mContext!! throws if no context is set when getData runs.
        Net.post(mContext!!, UrlUtils.getinfo,params,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // Delivery is skipped when no view is attached; otherwise getDataSuccess runs on
                // that view.
                mView?.apply {
                    val json = JSON.toJSONString(data)
                    var bean = Convert.fromJson<TransDetailBean>(json, TransDetailBeanType().type)
                    getDataSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }
}
