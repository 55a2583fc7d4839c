/*
 * Holds a post's collection count and the users who collected it.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

class CollectBean{

    var collection_num = 0//收藏数量
    var collection_list : ArrayList<LikeItemBean> = arrayListOf()//收藏用户列表
}
