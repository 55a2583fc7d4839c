/*
 * Pairs view callbacks for a loaded page and a finished release with presenter requests for a page
 * or a release by black_id.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class BlackListContract {
    interface View : BaseView {
        fun onUserBlacklist(list: MutableList<BlackListBean>)
        fun onReleaseBlacklist( info: String)
    }

    abstract class Present : BasePresent<View>() {
        abstract fun userBlacklist(p: Int)
        abstract fun releaseBlacklist(black_id: Int)

    }
}
