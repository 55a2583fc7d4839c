/*
 * Declares the view and abstract presenter types that pair ReceiveGiftFragment with
 * ReceiveGiftPresent.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.receive

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReceiveGiftContract {

    interface View: BaseView

    abstract class Present: BasePresent<View>()
}
