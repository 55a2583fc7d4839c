/*
 * Posts an empty request to getServiceInfo and returns the response to the view as an AboutUsBean.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.setting.AboutUsBean

class AboutUsPresenter (context: Context) : BaseKPresenter<AboutUsContract.View>(context),AboutUsContract.Presenter {
    override fun getData() {
        val map=HashMap<String,Any?>()
        Net.post(mContext,UrlUtils.getServiceInfo,map,object :Net.Callback{
            override fun onError(apiException: Throwable?) {

            }

            override fun onSuccess(data: Any?, info: String?) {
                // The response data is serialised back to a JSON string with fastjson and parsed
                // by Convert into AboutUsBean using a Gson TypeToken type; mRootView?. skips the
                // callback when no view is attached.
                mRootView?.onGetDataSuccess(Convert.fromJson(JSON.toJSONString(data),object :TypeToken<AboutUsBean>(){}.type))
            }
        })
    }
}
