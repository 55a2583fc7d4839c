/*
 * Pairs a report presenter taking target type, reason and target id with a view that receives the
 * success message.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReportContract{
    abstract class Present : BasePresent<View>(){
        abstract fun report(type: Int,reason: Int,related_id:String)
    }

    interface View: BaseView {
        fun onReportSuccess(msg: String)
    }
}
