/*
 * Pairs the release screen with its presenter: the presenter sends a title, content and string
 * list, and reports success back as message then id.
 */
package com.dorromex.treevideo.ui.main.find.information.releaseconsulting

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReleaseConsultingContract {

    interface View : BaseView{
        fun releaseInformationSuccess(info:String, id: String)

    }

     abstract class Present: BasePresent<ReleaseConsultingContract.View>(){
        abstract fun releaseInformation(title:String,content: String,ossList: List<String>)

    }
}
