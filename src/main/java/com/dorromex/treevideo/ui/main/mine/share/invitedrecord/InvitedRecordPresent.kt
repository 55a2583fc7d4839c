/*
 * Requests one page of points records from the integral details endpoint. A failure calls the
 * view's onError; a success is turned back into a JSON string and parsed into a list of beans for
 * getDataSuccess. The view is looked up when the callback runs and is skipped if it is null.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitedrecord

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class InvitedRecordPresent:InvitedRecordContract.Present(){
    override fun getData(p:Int) {
        val map = hashMapOf<String, Any>()
        // The page number is sent under the key "p"; mContext must already be set when this runs.
        map["p"] = p
        Net.post(mContext!!, UrlUtils.integralDetails, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                getMView()?.onError()
            }

            override fun onSuccess(data: Any?, info: String?) {
                getMView()?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object:TypeToken<ArrayList<InvitedRecordBean>>(){}.type))
            }
        })

    }

}
