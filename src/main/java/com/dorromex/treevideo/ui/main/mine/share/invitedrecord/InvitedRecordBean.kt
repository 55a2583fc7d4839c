/*
 * One points record row; Serializable, so it can be put into intents or bundles.
 */
package com.dorromex.treevideo.ui.main.mine.share.invitedrecord

import java.io.Serializable

class InvitedRecordBean: Serializable {

    var id: Int = 0
    var title = ""
    var type: Int = 1//1 增加积分 0 减少积分
    var number: String = ""
    var add_time = ""
}
