/*
 * Pairs the medal wall screen with its presenter: the presenter's medalList(uid) fetches data and
 * answers through the view's onMedalList.
 */
package com.dorromex.treevideo.ui.main.mine.medalwall

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

/**
 * <pre>
 * desc  : 我的勋章墙 契约类
 * </pre>
 */
class MedalWallContract {

    interface View:BaseView{
        fun onMedalList(medalWallBean: MedalWallBean)
    }

    abstract class Present:BasePresent<View>(){
        abstract fun medalList(uid: String)
    }

}
