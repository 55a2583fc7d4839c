package com.dorromex.treevideo.ui.main.home.phone.traffic

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.phone.BuyCardBean
import com.dorromex.treevideo.ui.main.home.phone.OperatorsBean

import java.util.HashMap

/**
 * Both requests post "type" as a form field. The response data is turned back into JSON with
 * fastjson and read into typed beans through a Gson TypeToken. View callbacks are skipped when no
 * view is attached; a failed operator request reaches onError, and a failed card request shows
 * an empty offer, so the cards of the operator picked before don't stay on show.
 */
class TrafficPresenter(context: Context) : BaseKPresenter<TrafficContract.View>(context),
        TrafficContract.Presenter {
    override fun getCardList(type: Int, operator_id: Int) {

        val arrayMap = HashMap<String, Any?>()
        arrayMap["type"] = type
        arrayMap["operator_id"] = operator_id
        Net.post(mContext, UrlUtils.getRechargeCard, arrayMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                val string = JSON.toJSONString(data)
                mRootView?.onCardListSuccess(Convert.fromJson(string, object : TypeToken<BuyCardBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mRootView?.onCardListSuccess(BuyCardBean())
            }
        })

    }

    override fun getData(type: Int) {
        val arrayMap = HashMap<String, Any?>()
        arrayMap["type"] = type
        Net.post(mContext, UrlUtils.rechargeOperator, arrayMap, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                val string = JSON.toJSONString(data)
                mRootView?.onDataSuccess(Convert.fromJson(string, object : TypeToken<List<OperatorsBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mRootView?.onError()
            }
        })
    }

}
