/*
 * Groups the add screen's view interface and a presenter base typed to that view.
 */
package com.dorromex.treevideo.ui.main.addfriend.add

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class AddContract {
    interface View : BaseView

    abstract class Present : BasePresent<View>()
}
