/*
 * Pairs the recharge screen with its presenter: getOnlineParams starts a request whose result
 * returns through onLineBeanSuccess or onError.
 */
package com.dorromex.treevideo.ui.main.home.phone.online

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface OnlineRechargeContract {
    interface View : IBaseView {
        fun onLineBeanSuccess(bean: OnlineBean)
        fun onError()


    }

    interface Presenter : IPresenter<View?> {
        fun getOnlineParams()
    }
}
