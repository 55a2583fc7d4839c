package com.dorromex.treevideo.ui.main.mine.setting

/**
 * 关于我们
 */
class AboutUsBean {
    //平台电话
    var site_tel: String = ""
    //平台邮箱
    var site_email: String = ""
}
