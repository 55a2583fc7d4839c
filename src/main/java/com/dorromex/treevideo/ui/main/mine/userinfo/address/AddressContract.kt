/*
 * Declares the address screen's view interface and an abstract presenter base that is typed to
 * that view.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AddressContract {
    interface View : BaseView {

    }

    abstract class Present : BasePresent<View>() {

    }
}
