/*
 * Fetches the news list for the news screen and passes the parsed items to the attached view;
 * failures are not reported to the view.
 */
package com.dorromex.treevideo.ui.demo.square.information

import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.information.details.InformationDetailsBean
import com.google.gson.reflect.TypeToken

class InformationPresent : InformationContract.Present() {
    override fun getInformationList() {

        // The news of every author, newest first.
        Net.post(mContext!!, UrlUtils.getNewsList, HashMap(), object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // The reply t is written back to JSON text with fastjson, then read by
                // Convert.fromJson as a list of InformationDetailsBean. If no view is attached,
                // the result is dropped.
                mView?.getInformationListSuccess(Convert.fromJson(JSON.toJSONString(t), object : TypeToken<List<InformationDetailsBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
