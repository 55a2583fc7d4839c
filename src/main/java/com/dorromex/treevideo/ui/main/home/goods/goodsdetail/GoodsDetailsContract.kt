/*
 * Pairs a view callback that receives a loaded GoodsDetailsBean with a presenter that fetches it
 * by product id.
 */
package com.dorromex.treevideo.ui.main.home.goods.goodsdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface GoodsDetailsContract {
    interface View :BaseView{
        fun getDataSuccess(bean:GoodsDetailsBean)
    }

    abstract class Present :BasePresent<View>(){
        abstract fun getData(pro_id:Int)
    }
}
