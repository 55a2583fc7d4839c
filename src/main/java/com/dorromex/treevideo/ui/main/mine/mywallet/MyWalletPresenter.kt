/*
 * Posts page p to the user_bill endpoint and hands the parsed MyWalletBean to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet

import android.content.Context

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class MyWalletPresenter(context: Context)
    : BaseKPresenter<MyWalletContract.View>(context), MyWalletContract.Presenter{

    override fun getData(p: Int) {
        val map = mutableMapOf<String,Any>()
        map["p"] = p
        Net.post(mContext, UrlUtils.user_bill, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped response is serialized to JSON with fastjson and parsed back through
                // Convert with a Gson type token. The safe call skips the callback when mRootView
                // is null.
                val jsonString = JSON.toJSONString(data)
                val type = object : TypeToken<MyWalletBean>() {}.type
                val bean = Convert.fromJson<MyWalletBean>(jsonString, type)
                mRootView?.getDataSuccess(bean)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

}
