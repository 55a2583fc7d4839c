package com.dorromex.treevideo.ui.main.mine.myfriend.fragment

class GroupItemBean {

    var group_id: Int = 0
    var group_name: String = ""//群名字
    var is_member: Int = 0//0 没有加入  1加入
    var group_logo: String = ""//群logo
    /**
     * Starts at 1, so an unset count still shows "(1)".
     */
    var member_nums: Int = 1//群人数
    var group_about: String = ""//群简介 备注
    var group_emchat_id: String = ""//环信groupid
}
