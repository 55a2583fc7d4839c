/*
 * Fetches one page of ContentBean items by posting the page number to UrlUtils.appealList through
 * Net. The untyped result is turned into a typed list before it reaches the view. Both callbacks
 * are skipped when mRootView is null.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.complaint

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

class ComplaintPresenter(context: Context) : BaseKPresenter<ComplaintContract.View>(context), ComplaintContract.Presenter {
    override fun getDataList(p: Int) {
        val map = HashMap<String, Any?>()
        map.put("p", p)
        // getMContext() must not be null here, or the !! throws.
        Net.post(getMContext()!!, UrlUtils.appealList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.let {
                    // The response data is an untyped Any?, so it goes to JSON with fastjson and
                    // is then parsed back with Convert into an ArrayList<ContentBean>.
                    val json = JSON.toJSONString(data)

                    var tt = object : TypeToken<ArrayList<ContentBean>>() {}.type
                    var mData: MutableList<ContentBean> = Convert.fromJson(json, tt)
                    it.onDataListSuccess(mData)
                }
            }

            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })
    }

}
