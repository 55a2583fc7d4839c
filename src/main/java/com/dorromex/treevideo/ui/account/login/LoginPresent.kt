/*
 * Runs the login screen's requests and turns each successful reply into a typed bean. The untyped
 * data is first written back to JSON with fastjson. It is then parsed with a Gson TypeToken
 * through Convert before it reaches the view. A failure in either request becomes a message string
 * passed to onLoginFail.
 */
package com.dorromex.treevideo.ui.account.login

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.wxapi.WxLoginBean

class LoginPresent : LoginContract.Present() {

    /**
     * Posts the third-party identity and profile fields to the threePartyLogin endpoint to find
     * out how that account stands.
     */
    override fun checkPhoneStatus( three_party: Int, unique_id: String,  nickname: String, avatar: String) {
        val map = HashMap<String,Any?>()
        map["three_party"] = three_party
        map["unique_id"] = unique_id
        map["nickname"] = nickname
        map["avatar"] = avatar
        Net.post(mContext!!,UrlUtils.threePartyLogin,map,object : Net.Callback{

            override fun onSuccess(data: Any?, msg: String?) {

                if (mView!=null){
                    // Writing data back out as JSON lets Convert rebuild it as WxLoginBean from a
                    // plain string.
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<WxLoginBean>() {}.type
                    val bean = Convert.fromJson<WxLoginBean>(json, type)
                    mView!!.onCheckPhoneSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                // A null exception or null message still yields a string here, because Kotlin's
                // toString on a null value gives "null".
                mView?.onLoginFail(apiException?.message.toString())
            }
        })
    }

    /**
     * Sends mobile and password to the login endpoint. On success the parsed UserInfoBean goes to
     * onLoginSuccess.
     */
    override fun login( country_code: String,  mobile: String, password: String) {
        val map = HashMap<String,Any?>()
        map["mobile"] = mobile
        map["password"] = password
        Net.post(mContext!!,UrlUtils.login,map, object : Net.Callback{
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView!=null){
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<UserInfoBean>() {}.type
                    val bean = Convert.fromJson<UserInfoBean>(json, type)
                    mView!!.onLoginSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView!=null){
                    mView!!.onLoginFail(apiException?.message.toString())
                }
            }
        })
    }

}
