/*
 * Declares the wallet presenter's paged load and the view callback that receives each loaded page.
 */
package com.dorromex.treevideo.ui.main.mine.mywallet

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface MyWalletContract {

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
    }

    interface View : IBaseView {

        fun getDataSuccess(bean: MyWalletBean)
    }
}
