/*
 * Declares the view and presenter types for the trumpet screen; neither adds members beyond its
 * base type.
 */
package com.dorromex.treevideo.ui.main.find.trumpet

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class TrumpetContract {

    interface View:BaseView {

    }

    abstract class Present:BasePresent<View>() {

    }
}
