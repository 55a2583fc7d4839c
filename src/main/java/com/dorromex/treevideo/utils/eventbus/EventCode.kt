package com.dorromex.treevideo.utils.eventbus

/**

 * Description : 管理所有的事件code

 */

object EventCode {

    //===============================您不需要关注===================================
    //jpush 平台相关
    //      系统通知
    const val JPUSH_SYSTEM_NOTICE = 1
    //      动态点赞
    const val JPUSH_DYNAMIC_LIKE = 2
    //      动态评论
    const val JPUSH_DYNAMIC_COMMENT = 3
    //      资讯评论
    const val JPUSH_INFORMATION_COMMENT = 4
    //      好友申请
    const val JPUSH_FRIEND_APPLY = 5
    //      好友被拒绝
    const val JPUSH_FRIEND_REJECT = 6
    //      圈友申请
    const val JPUSH_QY_APPLY = 7
    //      圈友被拒绝
    const val JPUSH_QY_REJECT = 8
    //Android 平台相关
    //      加入圈友
    const val JPUSH_ADD_QY = 17
    //      新公告
    const val JPUSH_NEW_BORAD = 18
    //      送礼物
    const val JPUSH_NEW_REWARD = 19
    /**
     * 加入到您的圈
     */
    const val JPUSH_ADD_TO_YOU = 9
    /**
     * 您加入了圈
     */
    const val JPUSH_ADD_YOU = 16

    //===============================!您不需要关注===================================

    const val NOTIFY_REFRESH_CONTACT = 20

}
