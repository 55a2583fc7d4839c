/*
 * Fetches one page of translator orders over the network and hands the parsed list to the attached
 * view. The response body is written back to JSON text and then parsed into ContentBean objects
 * before it is delivered.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translateorder

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

class TranslateOrderPresenter(context: Context) : BaseKPresenter<TranslateOrderContract.View>(context), TranslateOrderContract.Presenter {

    override fun getDataList(p:Int) {
        var map = HashMap<String, Any>()
        map.put("p",p)
        Net.post(mContext!!, UrlUtils.getTranslatorOrderList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Results are dropped when no view is attached, so a response that arrives after
                // the view is gone changes nothing.
                mRootView?.let { view ->
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<ArrayList<ContentBean>>() {}.type
                    val list = Convert.fromJson<List<ContentBean>>(json, type)
                    view.onDataListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

}
