/*
 * Requests the invitation share data with an empty parameter map and turns the reply into a
 * ShareBean for the view. The raw result is serialized back to JSON and parsed again into the bean
 * type. Errors are ignored, so on failure the view gets no callback and keeps its defaults.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.share.ShareBean

class MyInvitationPresenter : MyInvitationContract.Presenter() {
    override fun getShareData() {
        val params: MutableMap<String, Any> = HashMap()
        // mContext!! throws if this runs while no context is set.
        Net.post(mContext!!,
            UrlUtils.myShareCode,
            params,
            object : Net.Callback {
                override fun onSuccess(t: Any?, info: String?) {
                    // Skips delivery when the view has been detached.
                    if (mView != null) {
                        val string = JSON.toJSONString(t)
                        val type = object : TypeToken<ShareBean>() {}.type
                        val bean: ShareBean = Convert.fromJson(string, type)

                        mView!!.getShareDataSuccess(bean)
                    }
                }


                override fun onError(apiException: Throwable?) {
                }

            })
    }
}
