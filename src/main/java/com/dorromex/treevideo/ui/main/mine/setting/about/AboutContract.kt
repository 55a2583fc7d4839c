/*
 * Declares the about screen's view interface and an abstract presenter bound to it, adding no
 * members.
 */
package com.dorromex.treevideo.ui.main.mine.setting.about

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

public class AboutContract {
    interface View :BaseView
    abstract class Present : BasePresent<View>(){

    }
}
