/*
 * Implements the order detail contract by posting form maps through Net.post and passing the
 * results to the attached view. Both detail requests send only the id and end in onDetailSuccess.
 * Cancelling sends the status and the id, and forwards the server's info text. The error callbacks
 * are empty, so a failed request leaves the view untouched.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.orderdetail

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.myorder.ContentBean

class OrderDetailsPresenter(context: Context) : BaseKPresenter<OrderDetailsContract.View>(context), OrderDetailsContract.Presenter {

    override fun geTransOrderDetail(id: String) {
        val map= HashMap<String,String>()
        map["id"] = id
        // Needs a non-null context; let only passes it to Net.post as the request Context.
        mContext!!.let {
            Net.post(it,
                    UrlUtils.getTranslatorOrderInfo,
                    map, object : Net.Callback {
                override fun onError(apiException: Throwable?) {
                }

                override fun onSuccess(data: Any?, info: String?) {
                    // The untyped data is turned back into JSON with fastjson so Convert can parse
                    // it into ContentBean; if the view has detached, mRootView is null and the
                    // result is dropped.
                    mRootView?.onDetailSuccess(Convert.fromJson<ContentBean>(JSON.toJSONString(data), object : TypeToken<ContentBean>() {}.type))
                }
            })
        }
    }

    override fun cancleOrder(order_status: String, id: String) {
        val map= HashMap<String,String>()
        map["order_status"] = order_status
        map["id"] = id
        mContext!!.let {
            Net.post(it,
                    UrlUtils.cancelorder,
                    map, object : Net.Callback {
                override fun onError(apiException: Throwable?) {
                }

                override fun onSuccess(data: Any?, info: String?) {
                    mRootView?.onCancleOrderSuccess(info!!)
                }
            })
        }
    }

    override fun geOrderDetail(id: String) {
       val map= HashMap<String,String>()
        map["id"] = id
        mContext!!.let {
            Net.post(it,
                    UrlUtils.getorderinfo,
                    map, object : Net.Callback {
                override fun onError(apiException: Throwable?) {
                }

                override fun onSuccess(data: Any?, info: String?) {
                    mRootView?.onDetailSuccess(Convert.fromJson<ContentBean>(JSON.toJSONString(data), object : TypeToken<ContentBean>() {}.type))
                }
            })
        }
    }
}
