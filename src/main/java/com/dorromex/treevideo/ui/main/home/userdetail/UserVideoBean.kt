package com.dorromex.treevideo.ui.main.home.userdetail

import java.io.Serializable

/**
 * Defaults mean keys absent from the response read as zero or empty.
 */
class UserVideoBean : Serializable {
    var id = 0           //视频id

    var view_num
            = 0       //观看人数

    var dynamic_img = ""        //视频封面图

    var dynamic_content = ""    //内容

    var like_num = ""           //点赞数

    var is_select: Boolean=false//是否被选中

    var is_edit: Boolean=false //是否需要编辑（删除）

    var dynamic_video_url=""// 视频地址
}
