/*
 * Ties SendGiftFragment and SendGiftPresent together through a BaseView interface and BasePresent
 * subclass.
 */
package com.dorromex.treevideo.ui.main.mine.mygift.sendgift

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class SendGiftContract {

    interface View: BaseView

    abstract class Present: BasePresent<View>()
}
