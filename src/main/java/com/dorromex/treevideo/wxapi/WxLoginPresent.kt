/*
 * Posts the WeChat auth code as the wxCode field to the login or binding endpoint through
 * Net.post, then forwards the result to the attached view. Login data is rebuilt into a
 * WxLoginBean, while binding passes on only the info text. Failures from both requests reach the
 * view through onLoginFail, with the throwable's message as text.
 */
package com.dorromex.treevideo.wxapi

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class WxLoginPresent : WxLoginContract.Present() {
    override fun wxbinding(wxCode: String) {
        val map = HashMap<String, String>()
        map.put("wxCode", wxCode)
        Net.post(mContext!!, UrlUtils.wxbinding, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // onWxbinding runs only when the string form of data is non-empty.
                if (!TextUtils.isEmpty(data.toString())) mView?.onWxbinding(info!!)
            }

            // Binding failures reach the view through the login failure callback.
            override fun onError(t: Throwable?) {
                mView?.onLoginFail(t?.message.toString())
            }


        })

    }

    override fun wxlogin(wxCode: String) {
        val map = HashMap<String, String>()
        map.put("wxCode", wxCode)
        Net.post(mContext!!, UrlUtils.wxlogin, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // data arrives untyped, so fastjson writes it back to JSON and a Gson TypeToken
                // reads that JSON into WxLoginBean before it reaches onLoginSuccess.
                mView?.onLoginSuccess(Convert.fromJson<WxLoginBean>(JSON.toJSONString(data), object : TypeToken<WxLoginBean>() {}.type))
            }

            override fun onError(t: Throwable?) {
                // When the throwable or its message is null, t?.message.toString() produces the
                // text "null".
                mView?.onLoginFail(t?.message.toString())

            }


        })

    }

}
