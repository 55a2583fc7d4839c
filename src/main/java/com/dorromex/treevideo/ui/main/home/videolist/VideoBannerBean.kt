package com.dorromex.treevideo.ui.main.home.videolist

/**
 * One notice of the feed's banner; its id opens the notice's page.
 */
class VideoBannerBean {
    var id = 0
    var title = ""
}
