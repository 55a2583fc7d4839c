/*
 * Implements the phone-binding presenter by packing each method's arguments into a string map and
 * posting it through Net.post. Every request reports failure through the view's single onError, so
 * the callback alone does not say which call failed. A successful third-party completion delivers
 * a parsed UserInfoBean, while the mobile-binding and SMS calls pass on only the server's info
 * text.
 */
package com.dorromex.treevideo.ui.account.register.bindphone

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean

class BindPhonePresenter(context: Context) : BaseKPresenter<BindPhoneContract.View>(context),
        BindPhoneContract.Presenter {

    override fun threePartyPerfect(uid: String,
                                   area: String,
                                   sex: String,
                                   avatar: String,
                                   nickname: String,
                                   country_code: String,
                                   mobile: String,
                                   code: String,
                                   password: String,
                                   invitation_code: String,
                                   source: String) {
        // The map keys are the request's form field names, and each argument goes in as given,
        // empty strings included.
        val map = HashMap<String, String>()
        map.put("uid", uid)
        map.put("area", area)
        map.put("sex", sex)
        map.put("avatar", avatar)
        map.put("nickname", nickname)
        map.put("country_code", country_code)
        map.put("mobile", mobile)
        map.put("code", code)
        map.put("password", password)
        map.put("invitation_code", invitation_code)
        map.put("source", source)
        Net.post(mContext, UrlUtils.threePartyPerfect, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                // When the exception or its message is null, Kotlin's nullable toString turns the
                // value into the literal text "null", and that text is what the view receives.
                mRootView?.onError(apiException?.message.toString())
            }

            override fun onSuccess(data: Any?, info: String?) {

                // The untyped data is first written back to JSON with fastjson and then read by
                // Convert with a Gson TypeToken, which turns it into a UserInfoBean.
                val json = JSON.toJSONString(data)
                val type = object : TypeToken<UserInfoBean>() {

                }.type
                mRootView?.onThreePartyPerfectSuccess(Convert.fromJson<UserInfoBean>(json, type))
            }

        })
    }

    override fun bindNewMobile(country_code: String,
                               mobile: String,
                               code: String) {

        val map = HashMap<String, String>()
        map.put("country_code", country_code)
        map.put("mobile", mobile)
        map.put("code", code)
        Net.post(mContext, UrlUtils.bindNewMobile, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                mRootView?.onError(apiException?.message.toString())
            }

            override fun onSuccess(data: Any?, info: String?) {

                // A successful reply must carry info text, because the !! assertion requires it to
                // be non-null before it reaches the view.
                mRootView?.onBindNewMobileSuccess(info!!)

            }

        })
    }

    override fun smsCode(country_code: String,
                         mobile: String,
                         type: String) {
        val map = HashMap<String, String>()
        map.put("country_code", country_code)
        map.put("mobile", mobile)
        map.put("type", type)
        Net.post(mContext, UrlUtils.smsCode, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                mRootView?.onError(apiException?.message.toString())
            }

            override fun onSuccess(data: Any?, info: String?) {
                // The same non-null info rule applies here as in bindNewMobile.
                mRootView?.onSmsCode(info!!)
            }

        })
    }
}
