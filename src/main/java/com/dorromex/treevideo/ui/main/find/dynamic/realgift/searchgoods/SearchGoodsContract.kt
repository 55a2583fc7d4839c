/*
 * Pairs the search presenter, which fetches one page of products by category, page and keyword,
 * with the view that receives the resulting product list.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.searchgoods

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.GiftProductBean

/**
 * 介绍:搜索商品
 */
class SearchGoodsContract {
    abstract class Present: BasePresent<View>() {
        abstract fun getDataList(cate_id: Int, page: Int, keywords: String)
    }

    interface View: BaseView {
        fun getDataSuccess(list: List<GiftProductBean>)
    }
}
