/*
 * Pairs the order fragment's view with its presenter; both extend the base interfaces and add no
 * members.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface PhoneOrderFragmentContract {
    interface View : IBaseView {

    }

    interface Presenter : IPresenter<PhoneOrderFragmentContract.View> {

    }
}
