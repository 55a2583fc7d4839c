/*
 * Pairs the red packet detail screen with its presenter. The presenter takes a gift id for an
 * ordinary or a video packet, and the view receives the resulting ReadDetailBean through the
 * matching callback.
 */
package com.dorromex.treevideo.ui.huanxin.red.reddetail

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class RedDetailContract {

    abstract class Present : BasePresent<View>() {
        abstract fun getRedDetail(gift_id: String)

        abstract fun getVideoRedDetail(gift_id: String)
    }

    interface View : BaseView {
        fun onRedDetailSuccess(bean: ReadDetailBean)

        fun onVideoRedDetailSuccess(bean: ReadDetailBean)
    }
}
