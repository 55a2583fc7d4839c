/*
 * Fetches one page of videos from the server and hands the parsed list to the attached view. The
 * request carries the page number "p" and, for a logged-in user, their uid. The untyped success
 * payload is written back to JSON and then read as a VideoBean list. Failures are passed on to the
 * view's onError.
 */
package com.dorromex.treevideo.ui.main.find.video

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class VideoPresent : VideoContract.Present() {

    override fun getVideoList(p: Int) {


        var maps = HashMap<String, Any>()

        // Guests send no uid, so the request carries only the page number.
        if (LoginUtils.isLogin()) {
            maps["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        }
        maps["p"] = p

        Net.post(mContext!!, UrlUtils.getVideoList, maps, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // If no view is attached, the result is dropped.
                if (mView != null) {

                    // fastjson turns the response object back into a JSON string, which Convert
                    // then reads into an ArrayList of VideoBean using the Gson type token.
                    val jsonStr = JSON.toJSONString(t)
                    val type = object : TypeToken<ArrayList<VideoBean>>() {}.type
                    val list = Convert.fromJson<List<VideoBean>>(jsonStr, type)

                    mView!!.getDataListSuccess(list)

                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })


    }


}
