/*
 * Sends the circle feed's network requests through Net.post and passes the results to the attached
 * view; both requests report failure through the view's onError.
 */
package com.dorromex.treevideo.ui.main.mine.mycircle

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.userdetail.alldynamic.AllDynamicBean
import com.dorromex.treevideo.utils.LoginUtils

class MyCirclePresent : MyCircleContract.Present() {
  override fun myDynamicLike(commentid: String) {
    val map = hashMapOf<String, Any>()
    map["id"] = commentid
    // On success, the server's info message goes to the view, which then toggles the like locally.
    Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
      override fun onSuccess(t: Any?, info: String?) {
        if (mView != null) {
          mView!!.onMyDynamicLike(info!!)
        }
      }

      override fun onError(apiException: Throwable?) {
        if (mView != null) {
          mView!!.onError()
        }
      }

    })
  }

  override fun getData(p: Int) {
    val map = hashMapOf<String, Any>()
    // The request carries the login token and the page number under the key p.
    map["token"] = LoginUtils.getToken()
    map["p"] = p
    Net.post(mContext!!, UrlUtils.myCricle, map, object : Net.Callback {
      override fun onSuccess(data: Any?, info: String?) {
        // The untyped response data is turned back into JSON with fastjson, then parsed into
        // AllDynamicBean using a Gson TypeToken.
        val dataStr = JSON.toJSONString(data)
        val type = object : TypeToken<AllDynamicBean>() {}.type
        val bean = Convert.fromJson<AllDynamicBean>(dataStr, type)
        mView!!.getDataListSuccess(bean)

      }

      override fun onError(apiException: Throwable?) {
        if (mView != null) {
          mView!!.onError()
        }
      }

    })
  }
}
