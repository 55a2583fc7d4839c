/*
 * Pairs an empty view interface with an abstract presenter typed to that view, adding no members
 * to either base.
 */
package com.dorromex.treevideo.ui.main.mine.mygift

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MyGiftContract {
    interface View : BaseView {

    }

    abstract class Present : BasePresent<View>(){}
}
