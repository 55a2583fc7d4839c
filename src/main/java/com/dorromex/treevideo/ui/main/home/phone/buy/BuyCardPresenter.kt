/*
 * Sends the card screen's two requests through Net.post and converts each reply for the attached
 * view. The untyped data is written back to JSON with fastjson and then parsed by Convert with a
 * Gson TypeToken into BuyCardBean or a list of OperatorsBean. Results reach mRootView through a
 * null-checked call, so nothing is delivered while it is null. Only a failed operator load reaches
 * the view's onError.
 */
package com.dorromex.treevideo.ui.main.home.phone.buy

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean

class BuyCardPresenter(context: Context) : BaseKPresenter<BuyCardContract.View>(context), BuyCardContract.Presenter {


    override fun getCardList(type: Int, operator_id: Int) {
        // The body carries type and operator_id exactly as the caller passed them.
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = type
        params["operator_id"] = operator_id
        Net.post(mContext, UrlUtils.getRechargeCard, params, object : Net.Callback {

            override fun onSuccess(data: Any?, msg: String?) {
                // The reply is serialized and parsed again so that its data arrives as a typed
                // BuyCardBean.
                mRootView?.onCardListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<BuyCardBean>() {}.type) as BuyCardBean)
            }

            // A failed card request shows an empty offer, so the cards of the operator picked
            // before don't stay on show.
            override fun onError(apiException: Throwable?) {
                mRootView?.onCardListSuccess(BuyCardBean())
            }

        })

    }


    override fun getData(type: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["type"] = type
        Net.post(mContext, UrlUtils.rechargeOperator, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {

                // The anonymous TypeToken subclass keeps List<OperatorsBean> at runtime, so the
                // elements parse as OperatorsBean.
                mRootView?.onDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<List<OperatorsBean>>() {}.type) as List<OperatorsBean>)
            }

            // For the fragment this only stops the refresh spinner, and the grids are left as they
            // were.
            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }

        })

    }
}
