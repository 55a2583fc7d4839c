/*
 * Holds the online service agent's uid, avatar, nickname and emchat_username.
 */
package com.dorromex.treevideo.ui.main.mine.service

/**
 * 在线客服实体类
 */
class OnlineServiceBean {
    var uid:Int = 0
    var avatar:String = ""
    var nickname:String = ""
    var emchat_username:String = ""
}
