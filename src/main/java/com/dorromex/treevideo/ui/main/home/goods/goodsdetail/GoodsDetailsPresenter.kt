/*
 * Fetches one product's details by posting pro_id to the productInfo endpoint. On success it turns
 * the raw response into a GoodsDetailsBean and hands it to the view's getDataSuccess. Failures go
 * to the view's onError. Both callbacks do nothing when mView is null.
 */
package com.dorromex.treevideo.ui.main.home.goods.goodsdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class GoodsDetailsPresenter :GoodsDetailsContract.Present(){
    override fun getData(pro_id: Int) {
        var params= HashMap<String,Any>()
        params["pro_id"]=pro_id
        Net.post(mContext!!, UrlUtils.productInfo,params,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){
                    // The untyped result is serialised again with fastjson, then parsed by Convert
                    // with a Gson TypeToken into the bean.
                    var bean=Convert.fromJson<GoodsDetailsBean>(JSON.toJSONString(t),object : TypeToken<GoodsDetailsBean>(){}.type)
                    mView!!.getDataSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if(mView!=null){
                    mView!!.onError()
                }
            }

        })
    }
}
