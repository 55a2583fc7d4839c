/*
 * Groups the find-people tab's view interface and a presenter base typed to that view.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.friend

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class FindFriendContract {
    interface View : BaseView

    abstract class Present : BasePresent<View>()
}
