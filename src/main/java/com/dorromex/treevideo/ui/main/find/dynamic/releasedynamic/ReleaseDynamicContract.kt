/*
 * Declares the view callbacks and presenter actions for releasing a dynamic post, including the
 * nearby-address lookup that feeds a DetailAddressBean list back to the view.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

import com.dorromex.jupinpin.ui.mine.myaddress.DetailAddressBean
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReleaseDynamicContract {
    interface View : BaseView {
        fun getDetailAddressDataList(list: MutableList<DetailAddressBean>)
        fun releaseSuccess(msg: String)
        fun releaseFail(msg: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun getDetailAddressDataList(longitude:Double,latitude:Double)
        /**
         * The implementation posts these four values under the same key names.
         */
        abstract fun releaseDynamic(dynamic_type: Int, dynamic_content: String, dynamic_img: String, dynamic_video_url: String)
    }

}
