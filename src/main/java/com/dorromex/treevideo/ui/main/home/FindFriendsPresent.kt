/*
 * Supplies the home screen's two lists. Category entries are built in memory and delivered
 * immediately. Top entries are fetched from the server and parsed into HomeTopBean items.
 */
package com.dorromex.treevideo.ui.main.home

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class FindFriendsPresent : FindFriendsContract.Present() {
    /**
     * Makes no network call. Seven fixed titles are delivered synchronously in this order, each
     * with cate_id 0 and an empty bg_img.
     */
    override fun getCategoryData() {
        val list = ArrayList<HomeCategoryBean>()
        list.add(HomeCategoryBean().apply { title = "找翻译" })
        list.add(HomeCategoryBean().apply { title = "充话费" })
        list.add(HomeCategoryBean().apply { title = "中越签证" })
        list.add(HomeCategoryBean().apply { title = "越南商品" })
        list.add(HomeCategoryBean().apply { title = "汇率查询" })
        list.add(HomeCategoryBean().apply { title = "中越物流" })
        list.add(HomeCategoryBean().apply { title = "汉语越语机构" })
        mView?.onCategoryDataSuccess(list)
    }

    override fun getTopData() {
        val params = HashMap<String, Any>()
        // Posts an empty parameter map. The payload is parsed as ArrayList<HomeTopBean>.
        Net.post(mContext!!, UrlUtils.indexThematicCategory, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.onTopDataSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<HomeTopBean>>() {}.type) as List<HomeTopBean>)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
