/*
 * Fetches the contract list for the logged-in user and delivers it to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class ContractListPresent : ContractListContract.Present() {
    override fun getData() {
        var param = HashMap<String, Any?>()
        param["token"] = LoginUtils.getToken()
        Net.post(mContext!!, UrlUtils.contractList, param, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Turns the untyped response back into a JSON string with fastjson, then parses it
                // with Convert into an ArrayList of ContractBean. The safe call skips delivery
                // when no view is attached.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object :TypeToken<ArrayList<ContractBean>>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
