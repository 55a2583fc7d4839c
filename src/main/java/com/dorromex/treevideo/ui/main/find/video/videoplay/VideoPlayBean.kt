/*
 * Serializable data holder for one video post: author, text, media, location and like, comment and
 * view counts, with every field defaulting to 0 or an empty string.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import java.io.Serializable

class VideoPlayBean: Serializable {

    var id: Int = 0
    var uid: Int = 0
    var avatar: String=""
    var nickname: String=""
    var dynamic_content: String=""
    var dynamic_video_url: String=""
    var dynamic_img: String=""
    var time: String=""
    var dynamic_address: String=""
    var open_positioning: Int = 0
    var is_like: Int = 0
    var is_attention: Int = 0
    var like_num: Int = 0
    var comments_num: Int = 0
    var view_num: Int = 0
    var distance: String=""
}
