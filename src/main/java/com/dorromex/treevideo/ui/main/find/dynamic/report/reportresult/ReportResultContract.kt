/*
 * Declares a presenter and view pair for the report result screen that has no operations.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report.reportresult

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

class ReportResultContract {
    abstract class Present : BasePresent<View>()

    interface View : BaseView

}
