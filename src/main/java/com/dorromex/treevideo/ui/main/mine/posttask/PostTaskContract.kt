/*
 * Pairs the posted-task view interface with its abstract presenter base; neither adds members.
 */
package com.dorromex.treevideo.ui.main.mine.posttask

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class PostTaskContract {

    interface View : BaseView {

    }

    abstract class Presenter : BasePresent<View>() {


    }
}
