/*
 * Pairs the group album screen's view and presenter types; neither adds members.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupavatar

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class GroupAvatarContract {

    interface View: BaseView {

    }

    abstract class Present: BasePresent<View>() {

    }

}
