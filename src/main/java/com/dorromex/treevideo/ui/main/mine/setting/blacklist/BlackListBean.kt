/*
 * One blacklist entry parsed from the server list, holding release id and chat username.
 */
package com.dorromex.treevideo.ui.main.mine.setting.blacklist

import java.io.Serializable

class BlackListBean : Serializable {
    var black_id: Int = 0
    var nickname: String? = null
    var emchat_username: String? = null
    var uid: Int = 0
}
