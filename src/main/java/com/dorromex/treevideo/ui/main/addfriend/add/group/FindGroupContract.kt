/*
 * Declares the empty view and presenter pair for the recommended-group screen, with no extra
 * methods.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.group

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/*加入群组-推荐群组*/
class FindGroupContract {
    interface View : BaseView {

    }

    abstract class Present : BasePresent<View>() {

    }
}
