/*
 * Holds an article's title, body, time, image URLs, read count as text and video address.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

class NewsDetailsBean {

    var article_id = 0
    var thematic_id = 0
    var title = ""
    var content = ""
    var add_time = ""
    var images = arrayListOf<String>()
    var read_num = ""
    var video_url = ""//视频地址
}
