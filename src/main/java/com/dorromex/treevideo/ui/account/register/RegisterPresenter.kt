/*
 * Sends the two registration requests through Net.post and forwards each reply to the attached
 * view. Both methods build a parameter map from their arguments, post it, and route success or
 * failure to the matching View callback. Every callback checks mRootView first, so a reply that
 * arrives when no view is attached is dropped.
 */
package com.dorromex.treevideo.ui.account.register

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean

class RegisterPresenter(context: Context) : BaseKPresenter<RegisterContract.View>(context),
    RegisterContract.Presenter {
    override fun smsCode(mobile: String, type: String) {
        val param = mutableMapOf<String, Any>()
        param["mobile"] = mobile
        param["type"] = type

        Net.post(mContext,UrlUtils.smsCode,param, object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // info!! throws if a successful reply carries no info string.
                mRootView?.onSmsCode(info!!)
            }

            override fun onError(apiException: Throwable?) {
                // A null exception or null message reaches the view as the text "null", not as an
                // empty string.
                mRootView?.onError(apiException?.message.toString())
            }
        })
    }

    override fun register(
        mobile: String,
        code: String,
        password: String,
        password_confirm: String,
        invitation_code: String,
        openid: String
    ) {
        val param = mutableMapOf<String, String>()
        param["mobile"] = mobile
        param["code"] = code
        param["password"] = password
        param["password_confirm"] = password_confirm
        param["invitation_code"] = invitation_code
        // An empty openid leaves the key out entirely, while every other parameter is sent even
        // when empty.
        if (!TextUtils.isEmpty(openid)){
            param["openid"] = openid
        }

        Net.post(mContext,UrlUtils.register, param,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data is turned back into JSON text with fastjson, then Convert
                // parses it into a UserInfoBean using the Gson TypeToken type; nothing is parsed
                // when no view is attached.
                mRootView?.let { rootView ->
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<UserInfoBean>() {}.type
                    val bean = Convert.fromJson<UserInfoBean>(json, type)
                    rootView.onRegister(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mRootView?.onError(apiException?.message.toString())
            }
        })
    }

}
