/*
 * Posts the page number as p to the gift list endpoint, then hands the parsed records or the
 * failure to the attached view.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class GiftRankingPresent:GiftRankingContract.Present(){
    override fun getData(p: Int) {
        var map = HashMap<String,Any>()
        map["p"]=p
        Net.post(mContext!!,UrlUtils.getGiftList,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The response data is turned back into a JSON string with fastjson and then
                // parsed by Convert.fromJson using GiftRankingListType's type; if mView is null,
                // the result is dropped.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),GiftRankingListType().type)
                )
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
