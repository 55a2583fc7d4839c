/*
 * Sends the order list, cancel and appeal requests as parameter maps through Net.post and passes
 * each success to the attached view. onError does nothing, so a failed request never reaches the
 * view. Results go through mRootView?., so they are dropped when no view is attached. A null info
 * string on success throws at info!!.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.fragment

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

class NomalTaskPresenter(context: Context) : BaseKPresenter<NomalTaskContract.View>(context), NomalTaskContract.Presenter {


    /**
     * Posts the appeal status and order id to the appeal endpoint; the server's info message
     * becomes the view's toast.
     */
    override fun applyOrder(ss_status: String, id: String) {
        val map = HashMap<String, Any>()
        map["ss_status"] = ss_status
        map["id"] = id
        Net.post(mContext!!, UrlUtils.appealorder, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.onApplySuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Posts the new status and the order id to the cancel endpoint.
     */
    override fun cancleOrder(order_status: String, id: String) {
        val map = HashMap<String, Any>()
        map["order_status"] = order_status
        map["id"] = id
        Net.post(mContext!!, UrlUtils.cancelorder, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.onCancleOrderSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Posts the status filter and page number as order_status and p.
     */
    override fun getDataList(order_status: Int, p: Int) {
        val map = HashMap<String, Any>()
        map["order_status"] = order_status
        map["p"] = p
        Net.post(mContext!!, UrlUtils.getmyorderlist, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data is written to a JSON string with fastjson and then parsed back
                // through Convert with a Gson TypeToken into an ArrayList of ContentBean.
                mRootView?.onDataListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<ContentBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
