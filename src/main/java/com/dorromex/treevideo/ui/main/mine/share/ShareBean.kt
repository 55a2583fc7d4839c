/*
 * Carries the invitation and share fields both share screens display; strings default to empty and
 * counts to zero.
 */
package com.dorromex.treevideo.ui.main.mine.share

import java.io.Serializable

class ShareBean : Serializable {
    var invitation_code = ""
    var qr = ""
    var invitation_desc = ""
    var share_title = ""
    var share_desc = ""
    var share_url = ""
    var share_img = ""
    var integral: Int = 0
    var invitation_nums: Int = 0
}
