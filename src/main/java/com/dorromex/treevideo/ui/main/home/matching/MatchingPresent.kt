/*
 * Runs the matching screen's two requests and hands the results to the attached view. matchData
 * sends the filters with the login token and the stored location, then reshapes the untyped reply
 * into a MatchBean. getDictionaryList fetches one dictionary by key. The context is dereferenced
 * with !!, so it must be set before either call.
 */
package com.dorromex.treevideo.ui.main.home.matching

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo
import java.lang.reflect.Type

class MatchingPresent : MatchingContract.Present() {
    override fun matchData(sex: String, attributes: String, orientation: String, min_age: String, max_age: String, online_status: String, hobby: String, income: String) {
        // Each filter string is put into the map as given, so an empty filter is sent as an empty
        // value rather than left out.
        val params: HashMap<String, Any> = HashMap()
        params["token"] = LoginUtils.token
        params["sex"] = sex
        params["attributes"] = attributes
        params["orientation"] = orientation
        params["min_age"] = min_age
        params["max_age"] = max_age
        params["online_status"] = online_status
        params["hobby"] = hobby
        params["income"] = income
        params["lng"] = MyApplication.getInstance().longitude
        params["lat"] = MyApplication.getInstance().latitude
        Net.post(mContext!!, UrlUtils.matchingFriends, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The reply data arrives as an untyped object, so it is first written back to JSON
                // with fastjson and then parsed into a MatchBean through the TypeToken's type.
                mView?.matchDataSuccess(
                    Convert.fromJson(
                        JSON.toJSONString(data),
                        object : TypeToken<MatchBean>() {}.type as Type
                    ) as MatchBean
                )
            }

            override fun onError(apiException: Throwable?) {
                // A null exception or a null message reaches the view as an empty string.
                mView?.onMatchFail(apiException?.message ?: "")
            }
        })
    }

    override fun getDictionaryList(type_key: String, type: String) {
        OkGo.post<BaseResponse<MutableList<HobbyBean>>>(UrlUtils.getDictionaryList)
            .tag(mContext)
            .params("type_key", type_key)
            .execute(object : JsonCallback<BaseResponse<MutableList<HobbyBean>>>(mContext!!, true) {
                override fun onSuccess(success: BaseResponse<MutableList<HobbyBean>>?) {
                    // If the response or its data is null, the view hears nothing. The type
                    // argument is never sent to the server; it is only handed back so the view can
                    // tell the lists apart.
                    success?.data?.let { mView?.getDictionaryListSuccess(it, type) }
                }
            })
    }
}
