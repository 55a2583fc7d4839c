/*
 * Presenter for the nearby screen. getData packs the page index, the filter values, the device
 * location and, when logged in, the user's uid into one form and posts it to the nearby-user
 * endpoint. It then hands the result to the view as a list of NearbyBean. getDictionaryList
 * fetches HobbyBean options by type_key and returns them together with the caller's type. Both
 * methods use mContext and mView inherited from NearbyContract.Present.
 */
package com.dorromex.treevideo.ui.main.home.nearby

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

class NearbyPresent:NearbyContract.Present() {
    override fun getMoreData() {


    }

    override fun getData(
        p: Int,
        sex: String,
        attributes: String,
        orientation: String,
        min_age: String,
        max_age: String,
        online_status: String,
        hobby: String,
        income: String
    ) {
        var params: HashMap<String, Any?> = HashMap()
        params.put("p", p)
        if (LoginUtils.isLogin()){
            // The uid key is added only for a logged-in user, so a guest request carries no uid
            // entry at all.
            params.put("uid", LoginUtils.getUserInfo()?.uid.toString())
        }
        params.put("sex", sex)
        params.put("attributes", attributes)
        params.put("orientation", orientation)
        params.put("min_age", min_age)
        params.put("max_age", max_age)
        params.put("online_status", online_status)
        params.put("hobby", hobby)
        params.put("income", income)
        // Coordinates come from the application-wide instance, not from this presenter, so results
        // depend on whatever location it last stored.
        params.put("lng", MyApplication.getInstance().getLongitude())
        params.put("lat", MyApplication.getInstance().getLatitude())
        Net.post(mContext!!, UrlUtils.nearbyUserList,params,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The raw data is written out with fastjson and parsed back with a Gson TypeToken
                // for ArrayList<NearbyBean>. This keeps the element type that erasure would
                // otherwise lose.
                mView?.getDataSuccess(Convert.fromJson<List<NearbyBean>>(JSON.toJSONString(data),object : TypeToken<ArrayList<NearbyBean>>() {

                }.type))

            }

            override fun onError(apiException: Throwable?) {
            }
        })


    }


    override fun getDictionaryList(type_key: String, type: String) {
        // Tagging the request with mContext lets OkGo cancel it by that tag.
        OkGo.post<BaseResponse<List<HobbyBean>>>(UrlUtils.getDictionaryList)
            .tag(mContext)
            .params("type_key",type_key)
            .execute(object : JsonCallback<BaseResponse<List<HobbyBean>>>(mContext!!,true){
                override fun onSuccess(success: BaseResponse<List<HobbyBean>>?) {
                    // If the response or its data is null, the view is not called. The type
                    // argument is passed back unchanged, so the view can tell which filter the
                    // list is for.
                    success?.data?.let { mView?.getDictionaryListSuccess(it,type) }
                }

            })
    }

}
