/*
 * Holds one video entry from the list response; every field defaults to 0 or an empty string, and
 * the class is Serializable.
 */
package com.dorromex.treevideo.ui.main.find.video

import java.io.Serializable

class VideoBean : Serializable {
    var id: Int = 0
    var dynamic_content: String = ""
    var dynamic_img: String = ""
    var dynamic_video_url: String = ""
    var view_num: Int = 0
    var like_num: Int = 0
}
