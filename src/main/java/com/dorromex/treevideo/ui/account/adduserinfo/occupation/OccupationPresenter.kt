/*
 * Requests the list from UrlUtils.getConstellationList with an empty parameter map through
 * Net.post, then parses the response into HobbyBean objects for the attached view.
 */
package com.dorromex.treevideo.ui.account.adduserinfo.occupation

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.HobbyBean

class OccupationPresenter(context: Context) : BaseKPresenter<OccupationContract.View>(context),OccupationContract.Presenter {
    override fun getDictionaryList() {
        val map = HashMap<String, Any>()
        Net.post(mContext, UrlUtils.getConstellationList,map,
        object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // If no view is attached, mRootView is null and the parsed result is dropped.
                mRootView?.apply {
                    // The response object is serialized back to JSON with fastjson, then parsed by
                    // Convert; the TypeToken keeps the ArrayList<HobbyBean> element type for that
                    // parse.
                    val jsonString = JSON.toJSONString(data)
                    val type = object : TypeToken<ArrayList<HobbyBean>>(){}.type
                    getDictionaryListSuccess(Convert.fromJson<List<HobbyBean>>(jsonString,type))
                }
            }

            override fun onError(apiException: Throwable?) {
            }

        })
    }
}
