/*
 * Sends contract-application requests through Net.post with the login token and hands the results
 * to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.mycontract

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class MyContractPresent : MyContractContract.Present(){
    /**
     * p is the page number and is sent unchanged; mContext must be set before this call, or the !!
     * throws.
     */
    override fun getData(p:Int) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.getToken()
        params["p"] = p
        Net.post(mContext!!, UrlUtils.contractApplyList,params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The response data is turned back into a JSON string with fastjson, then parsed
                // into an ArrayList<MyContractBean> through Convert.fromJson.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<MyContractBean>>(){}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun contractApiDoHandleApply(apply_id: String,status:String) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.getToken()
        params["apply_id"] = apply_id
        params["status"] = status
        Net.post(mContext!!, UrlUtils.ContractApidoHandleApply,params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Forwards the server's info message, which must be non-null here; a failed
                // request produces no view callback.
                mView?.onContractApiDoHandleApply(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
