/*
 * Pairs the QR screen's view callback with its presenter, which fetches the card and reports it
 * through getQRCodeSuccess.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.ercode

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ErCodeContract {
    interface View : BaseView{
        fun getQRCodeSuccess(bean: ErCodeBean)
    }
    abstract class Present : BasePresent<View>(){
        abstract fun getQRCode()
    }
}
