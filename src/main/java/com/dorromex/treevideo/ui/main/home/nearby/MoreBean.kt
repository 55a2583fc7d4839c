package com.dorromex.treevideo.ui.main.home.nearby

/**
 * One group of the "more" filters: a title and its tags, of which one at a time is selected.
 */
class MoreBean {
    var title: String = ""
    var moreIteamBeanList: List<MoreIteamBean> = ArrayList()

    class MoreIteamBean {
        var name: String = ""
        var isSelected: Boolean = false
    }
}
