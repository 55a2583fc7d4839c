/*
 * Holds the WeChat login response: top-level status and info, plus data with the inner status that
 * WXEntryActivity branches on, the user info and the openid.
 */
package com.dorromex.treevideo.wxapi

import com.dorromex.treevideo.ui.account.UserInfoBean

class WxLoginBean {
    /**
     * status : 0
     * info :
     */

    var status: Int = 0
    var data: DataBean? = null
    var info: String = ""

    class DataBean {
        /**
         * status : 1
         */

        var status: Int = 0
        var userinfo: UserInfoBean? = null
        // wx登录分支
        var openid: String? = null

    }


}
