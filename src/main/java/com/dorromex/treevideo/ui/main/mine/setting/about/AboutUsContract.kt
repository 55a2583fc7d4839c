/*
 * Defines the about-us screen contract: the presenter's getData fetches data, and the parsed
 * AboutUsBean comes back through onGetDataSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.setting.AboutUsBean

interface AboutUsContract {

    interface View:IBaseView{

        fun onGetDataSuccess(bean: AboutUsBean)
    }

    interface Presenter :IPresenter<View>{
        fun getData()

    }
}
