/*
 * Links the presenter's getData(cate_id, p) to a view that receives the parsed bean through
 * getDataSuccess.
 */
package com.dorromex.treevideo.ui.main.home.recommend.special.specialdetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface SpecialDetailContract {
    abstract class Present : BasePresent<View>(){
        abstract fun getData(cate_id: Int, p: Int)
    }

    interface View : BaseView{
        fun getDataSuccess(bean: SpecialDetailBean)
    }
}
