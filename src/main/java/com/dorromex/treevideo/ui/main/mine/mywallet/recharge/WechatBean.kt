package com.dorromex.treevideo.ui.main.mine.mywallet.recharge

/**
 * The WeChat Pay order a top-up answers with; its fields go into a PayReq.
 */
class WechatBean {
    var appid: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var packages: String? = null
    var noncestr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
