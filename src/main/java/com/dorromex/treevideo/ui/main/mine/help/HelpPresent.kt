/*
 * Fetches one page of help questions for the list screen by posting the login token and page
 * number, then hands the parsed list to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.help

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class HelpPresent : HelpContract.Present(){
    override fun getData(p:Int) {
        val map = HashMap<String,Any>()
        map.put("token",LoginUtils.getToken())
        map.put("p",p)
        Net.post(mContext!!,UrlUtils.helpCenterList,map, object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The response data arrives as an untyped object, so it is written out with
                // fastjson and read back through Convert with a Gson type token to get
                // ArrayList<HelpBean>.
                mView?.getDataSuccess(Convert.fromJson<ArrayList<HelpBean>>(
                        JSON.toJSONString(data),object : TypeToken<ArrayList<HelpBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

}
