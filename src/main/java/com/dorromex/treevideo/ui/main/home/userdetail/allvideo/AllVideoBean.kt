/*
 * Holds a video count string and one page of a user's videos.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.allvideo

import com.dorromex.treevideo.ui.main.home.userdetail.UserVideoBean

class AllVideoBean {
    var video_nums = ""
    var video_list = arrayListOf<UserVideoBean>()
}
