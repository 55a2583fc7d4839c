/*
 * Holds one page of a user's videos and the count shown on the tab.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo

import com.dorromex.treevideo.ui.main.find.video.VideoBean

class UserVideoBean {
    var video_nums: Int = 0
    var video_list: ArrayList<VideoBean> = arrayListOf()
}
