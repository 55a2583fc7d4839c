/*
 * Pairs an empty view interface with an abstract presenter bound to that view.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReceiveTaskContract {

    interface View : BaseView {

    }

    abstract class Presenter : BasePresent<View>() {

    }
}
