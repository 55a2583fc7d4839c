/*
 * Fetches a profile by chat username. getUserInfo posts the name as the emchat_username form
 * field. On success it converts the response data into a UserInfoBean and passes it to the
 * attached view; the error callback does nothing.
 */
package com.dorromex.treevideo.ui.huanxin.userset

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean

class UserSettingPresent:UserSettingContract.Present(){
    override fun getUserInfo(emchat_username: String) {
        val hashMap = HashMap<String,String>()
        hashMap["emchat_username"] = emchat_username
        Net.post(mContext!!,UrlUtils.getUserInfoByEmchat,hashMap,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // Turns the untyped data into a JSON string with fastjson, then parses it back
                // with a Gson TypeToken to get a typed UserInfoBean. If no view is attached, the
                // result is dropped.
                mView?.onUserInfoSuccess(Convert.fromJson(JSON.toJSONString(data),object :TypeToken<UserInfoBean>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }

}
