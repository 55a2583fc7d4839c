package com.dorromex.treevideo.ui.main.mine.myinvitation.myteam

import java.io.Serializable

class MyTeamBean:Serializable{

    /**
     * id : 3
     * uid : 6
     * avatar
     * nickname : 测试123456
     * add_time : 02-28 15:07
     * dynamic_id : 1
     * dynamic_content : 点击了'视频'这个动态内容
     * dynamic_img
     */

    var id: Int = 0
    /**
     * Passed as the "uid" extra when a top-level row is tapped, opening that user's invitees.
     */
    var uid: Int = 0
    var dynamic_id: Int = 0
    var avatar:String=""
    var nickname:String=""
    var add_time:String=""
    var dynamic_content: String = ""
    var dynamic_img: String = ""



}
