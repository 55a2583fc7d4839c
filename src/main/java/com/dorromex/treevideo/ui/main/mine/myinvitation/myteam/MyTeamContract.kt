/*
 * Pairs a view that receives one page of MyTeamBean with a presenter that loads either the own
 * invitation list or a given uid's second-level list by page.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation.myteam

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class MyTeamContract {
    interface View:BaseView{
        fun getDataSuccess(list:List<MyTeamBean>)
    }
    abstract class Present:BasePresent<View>(){
            abstract fun getData(p:Int)
            abstract fun getSencodLevel(uid: String,p:Int)

    }
}
