/*
 * Sends the city list request through Net and turns the untyped result into a list of CityBean for
 * the view. The request body is an empty map.
 */
package com.dorromex.treevideo.ui.main.select

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class SelectPresent : SelectContract.Present() {

    override fun getDataList(page:Int) {
        val child = HashMap<String,Any>()

        // mContext must be set before this call, or the non-null assertion throws.
        Net.post(mContext!!, UrlUtils.getCityList,child,object :Net.Callback{
            override fun onSuccess(t: Any?, errMsg: String?) {
                if (mView!=null) {
                    // The result is written back to JSON with fastjson and read again through a
                    // Gson TypeToken to get a typed ArrayList<CityBean>. The view is called only
                    // while one is attached.
                    mView?.onDataListSuccess(Convert.fromJson(JSON.toJSONString(t),object :TypeToken<java.util.ArrayList<CityBean>>(){}.type))
                }
            }

            override fun onError(e: Throwable?) {

            }
        })
    }

}
