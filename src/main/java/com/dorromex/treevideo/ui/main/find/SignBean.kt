package com.dorromex.treevideo.ui.main.find

/**
 * Sign-in state, with one SignGiftItem per entry in list.
 */
class SignBean{

    var is_sign = 0 //	签到 0:未 1：已
    var sign_num = 0//	签到天数
    /**
     * Starts empty, not null, until parsed data replaces it.
     */
    var list : ArrayList<SignGiftItem> = arrayListOf()


    class SignGiftItem{
        var daynum = 0//	天数
        var sign_img = ""//	图标
        var id = 0//	id
        var sign_name = ""//	名称
    }
}
