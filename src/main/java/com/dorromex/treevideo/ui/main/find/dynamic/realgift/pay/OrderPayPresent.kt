/*
 * Sends task releases and order payments to the server and hands the results to the view. The
 * Alipay and plain-release methods go through Net.post with a parameter map. The WeChat methods go
 * through OkGo, add the login token themselves and deliver a WechatBean to payOrderSuccess. An
 * empty order_id sends the payment to open_task instead of payOrder. Failures in the Net callbacks
 * are swallowed, so the view gets no callback when a request fails.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.mywallet.recharge.WechatBean
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

/**
 * Every request posts to add_task, open_task or payOrder and reaches the view only while mView is attached.
 * mContext must be non-null when a method is called, or the !! throws.
 */
class OrderPayPresent : OrderPayContract.Present() {
    /**
     * Sends the same six fields as releaseTask, but passes the response payload, rather than the
     * info message, to the view.
     */
    override fun releaseTaskByAlipay(type: String, content: String, task_time: String, money: String, images: String, pay_type: Int) {
        val map = HashMap<String, Any>()
        map.put("type", type)
        map.put("content", content)
        map.put("task_time", task_time)
        map.put("money", money)
        map.put("images", images)
        map.put("pay_type", pay_type)
        Net.post(mContext!!, UrlUtils.add_task, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The payload is serialized back to JSON with fastjson and then parsed by
                    // Convert as a String, whatever shape Net delivered it in.
                    var data = Convert.fromJson<String>(JSON.toJSONString(t), object : TypeToken<String>() {}.type)
                    mView!!.payOrderByAlipaySuccess(data)
                }
            }

            // Nothing is forwarded to the view on failure.
            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun releaseTaskByWechat(type: String, content: String, task_time: String, money: String, images: String, pay_type: Int) {
        // Unlike the Net.post map, the token must be added here by hand. Tagging the request with
        // mContext lets it be cancelled through OkGo by that tag.
        OkGo.post<BaseResponse<WechatBean>>(UrlUtils.add_task)
                .tag(mContext)
                .params("token", LoginUtils.token)
                .params("type", type)
                .params("pay_type", pay_type)
                .params("money", money)
                .params("images", images)
                .params("content", content)
                .params("task_time", task_time)
                .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<WechatBean>?) {
                        // A null response or null data skips the view callback.
                        response?.data?.let { mView?.payOrderSuccess(it) }
                    }
                })
    }

    override fun releaseTask(type: String, content: String, task_time: String, money: String, images: String, pay_type: Int) {
        val map = HashMap<String, Any>()
        map.put("type", type)
        map.put("content", content)
        map.put("task_time", task_time)
        map.put("money", money)
        map.put("images", images)
        map.put("pay_type", pay_type)
        Net.post(mContext!!, UrlUtils.add_task, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The info!! assertion throws if the server returns no message.
                    mView!!.releaseTaskSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun payOrderByAlipay(pay_type: Int, order_id: String) {
        val map = HashMap<String, Any>()
        map.put("pay_type", pay_type)
        // open_task needs only pay_type; a product order pays its order.
        if (order_id.isNotEmpty()) map.put("order_id", order_id)
        Net.post(mContext!!, if (order_id.isEmpty()) UrlUtils.open_task else UrlUtils.payOrder, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    var data = Convert.fromJson<String>(JSON.toJSONString(t), object : TypeToken<String>() {}.type)
                    mView!!.payOrderByAlipaySuccess(data)
                }

            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun payOrderByWechat(pay_type: Int, order_id: String) {
        // Unlike payOrderByAlipay, order_id is sent here even when it is empty and open_task is
        // the target.
        OkGo.post<BaseResponse<WechatBean>>(if (order_id.isEmpty()) UrlUtils.open_task else UrlUtils.payOrder)
                .tag(mContext)
                .params("token", LoginUtils.token)
                .params("pay_type", pay_type)
                .params("order_id", order_id)
                .execute(object : JsonCallback<BaseResponse<WechatBean>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<WechatBean>?) {
                        response?.data?.let { mView?.payOrderSuccess(it) }
                    }

                })
    }
}
