/*
 * Loads the current user's profile and saves profile edits through Net.post. Results are parsed
 * into beans or passed on as the server's message, and they reach the view only while it is
 * attached.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean

/**
 * 个人主页
 */
class UserInfoPresent : UserInfoContract.Present() {
    /**
     * Builds params from the non-empty arguments only, so an empty string leaves that field out of
     * the request; for example, passing only nickname "Tom" sends {nickname=Tom}. The album
     * argument is sent under the key "avatar".
     */
    override fun upDateOther(album: String, nickname: String, birth: String, sex: String, emotion: String, constellation: String, profession: String, signature: String) {
        val params = HashMap<String, String>()
        if (album.isNotEmpty())
            params["avatar"] = album
        if (nickname.isNotEmpty())
            params["nickname"] = nickname
        if (birth.isNotEmpty())
            params["birth"] = birth
        if (sex.isNotEmpty())
            params["sex"] = sex
        if (signature.isNotEmpty())
            params["signature"] = signature
        if (emotion.isNotEmpty())
            params["emotion"] = emotion
        if (constellation.isNotEmpty())
            params["constellation"] = constellation
        if (profession.isNotEmpty())
            params["profession"] = profession
        // On success the server's info text goes to the view; a failure does nothing here, so the
        // view gets no callback.
        Net.post(mContext!!, UrlUtils.saveUserInfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.upDateOtherSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    /**
     * Sends an empty parameter map; the user is not named in the request itself.
     */
    override fun getUserInfo() {
        val params = HashMap<String, String>()
        Net.post(mContext!!, UrlUtils.getUserInfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // The response data is turned into JSON with fastjson, then read by Gson into
                    // a UserInfoBean through this type token.
                    var gsontype = object : TypeToken<UserInfoBean>() {}.type
                    val bean = Convert.fromJson<UserInfoBean>(JSON.toJSONString(data), gsontype)
                    onUserInfoSuccess(bean)
                }

            }

            // Errors are ignored, so onUserInfoSuccess is simply never called.
            override fun onError(apiException: Throwable?) {
            }
        })
    }

}
