/*
 * Declares the view and presenter types for the spec selection screen. Neither adds anything to
 * its base.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift.selectformat

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class SelectFormatContract {
    interface View:BaseView{
    }

    abstract class Present:BasePresent<View>(){
    }
}
