/*
 * Posts the signed-in user's order requests to the server and hands the parsed reply to the view.
 * Each method builds a string map that starts with the login token and posts it through Net. On
 * success, the untyped result is turned back into JSON text and read into a bean, which goes to
 * the view only if one is attached.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.confirmorder

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderBean
import com.dorromex.treevideo.utils.LoginUtils

class ConfirmOrderPresent : ConfirmOrderContract.Present() {
    /**
     * 创建订单
     */
    override fun createOrder(orderKey: String, dynamic_id: String, uid: String, is_anonymous: String) {
        val map = HashMap<String, String>()
        map["token"] = LoginUtils.getToken()
        map["orderKey"] = orderKey
        map["dynamic_id"] = dynamic_id
        map["uid"] = uid
        map["is_anonymous"] = is_anonymous
        // mContext!! throws if the presenter has no context when the order is created.
        Net.post(mContext!!, UrlUtils.createOrder, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The response arrives as Any?, so it is written out as JSON and parsed again
                    // to get a typed OrderBean.
                    val datas = JSON.toJSONString(t)
                    val type = object : TypeToken<OrderBean>() {

                    }.type
                    val confirmOrderBean = Convert.fromJson<OrderBean>(datas, type)
                    mView!!.createOrderSuccess(confirmOrderBean)
                }

            }

            // Nothing happens on failure, so the view gets no callback either way.
            override fun onError(apiException: Throwable?) {
            }
        })
    }
    /**
     * 提交订单
     */
    override fun confrimOrder(pro_id: String, dynamic_id: String, uid: String, spce_key: String) {
        val map = HashMap<String, String>()
        map["token"] = LoginUtils.getToken()
        map["pro_id"] = pro_id
        // dynamic_id and spce_key are sent only when non-empty, while uid is always sent, even if
        // empty.
        if (dynamic_id.isNotEmpty()){
            map["dynamic_id"] = dynamic_id
        }
        if (!TextUtils.isEmpty(spce_key)) {
            map["spce_key"] = spce_key
        }
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.confirmOrder, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    val datas = JSON.toJSONString(t)
                    val type = object :TypeToken<ConfirmOrderBean>(){

                    }.type
                    val confirmOrderBean = Convert.fromJson<ConfirmOrderBean>(datas, type)
                    mView!!.confrimOrderSuccess(confirmOrderBean)
                }

            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }


}
