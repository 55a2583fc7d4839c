/*
 * Posts uid, status and page to other_task_list and hands the parsed task list back to the
 * attached view, or reports failure through onError.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.alltask

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean

class AllTaskPresent : AllTaskContract.Present() {

    override fun getTaskData(uid: String, status: Int, p: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["status"] = status
        map["p"] = p

        Net.post(mContext!!, UrlUtils.other_task_list, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // When no view is attached, the response is dropped without being parsed.
                val view = mView
                if (view != null) {
                    // fastjson writes the untyped response back to JSON, then Convert.fromJson
                    // reads it with the TypeToken's type so it becomes an ArrayList of
                    // RecommendBean.
                    val value = JSON.toJSONString(data)
                    val typeToken = object : TypeToken<ArrayList<RecommendBean>>() {

                    }
                    val list = Convert.fromJson<Any>(value, typeToken.type) as MutableList<RecommendBean>
                    view.getTaskDataSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
