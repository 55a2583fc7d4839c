/*
 * Pairs the view that receives a page of gift products with the presenter that fetches that page
 * by category, page number and keywords.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class IndicatorContract {
    interface View : BaseView{
        fun onDataListSuccess(list : List<GiftProductBean>)
    }
    abstract class Present : BasePresent<View>() {
        abstract fun getDataList(cate_id: Int, page : Int, keywords : String)
    }
}
