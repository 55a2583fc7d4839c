/*
 * Posts cate_id and p to the thematic list endpoint and passes the parsed result, or the failure,
 * back to the view.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class SpecialDetailPresenter : SpecialDetailContract.Present(){
    override fun getData(cate_id: Int, p: Int) {
        var map = HashMap<String,Any>()
        map.put("cate_id",cate_id)
        map.put("p",p)
        // mContext must be non-null here, otherwise the !! assertion throws.
        Net.post(mContext!!,UrlUtils.thematicList,map,object : Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                // The untyped data is turned back into a JSON string with fastjson and then parsed
                // into SpecialDetailBean. When the view is null, the callback is skipped.
                mView?.getDataSuccess(Convert.fromJson(JSON.toJSONString(data),object : TypeToken<SpecialDetailBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })

    }
}
