/*
 * Pairs the presenter's two service requests with the view callbacks that receive their parsed
 * results; getOnlineService takes site_qq from the first result.
 */
package com.dorromex.treevideo.ui.main.mine.service

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ServiceContract {


    abstract class Present: BasePresent<View>() {
        abstract fun getService()

        abstract fun getOnlineService(site_qq: String)

    }

    interface View: BaseView {

        fun onServiceSuccess(bean: ServiceBean)

        fun onLineServiceSuccess(bean: OnlineServiceBean)
    }
}
