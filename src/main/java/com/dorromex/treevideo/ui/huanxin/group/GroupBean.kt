/*
 * Mutable holder for one group's two numeric fields and its text fields.
 */
package com.dorromex.treevideo.ui.huanxin.group

class GroupBean {
    var group_id: Int = 0
    var is_invalid: Int = 0
    var group_name: String = ""
    var group_logo: String = ""
    var group_emchat_id: String = ""
}
