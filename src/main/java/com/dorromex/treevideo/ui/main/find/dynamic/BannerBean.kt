/*
 * Gives XBanner a banner entry whose image comes from pic, while url holds the jump link.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

import java.io.Serializable

class BannerBean : SimpleBannerInfo(), Serializable {

    var id = 0
    var title = ""
    var url = "" //跳转链接
    var pic = ""


    override fun getXBannerUrl(): Any {
        return pic
    }
}
