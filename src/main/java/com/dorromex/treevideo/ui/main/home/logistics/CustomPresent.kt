/*
 * Posts cate_id and page p to the article-list URL and hands the parsed rows to the attached view.
 */
package com.dorromex.treevideo.ui.main.home.logistics

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class CustomPresent : CustomContract.Present() {
    override fun getData(cate_id: Int, p: Int) {
        var map = HashMap<String, Any>()
        map.put("cate_id", cate_id)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.articleList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Results are dropped when no view is attached.
                mView?.let {
                    // The response data is turned back into JSON text with fastjson, then parsed
                    // with the TypeToken's list type into CustomBean objects.
                    val toJSONString = JSON.toJSONString(data)
                    val type = object : TypeToken<ArrayList<CustomBean>>(){}.type
                    val list = Convert.fromJson<MutableList<CustomBean>>(toJSONString, type)
                    it.getDataSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
