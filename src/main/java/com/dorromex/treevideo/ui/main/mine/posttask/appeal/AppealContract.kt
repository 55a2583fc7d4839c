/*
 * Defines the appeal screen's success callback and the presenter call that sends the task id,
 * type, reason and mobile.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.appeal

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface AppealContract {
    interface View: IBaseView {
        fun appealTaskSuccess(msg: String)
    }
    interface Presenter: IPresenter<View> {
        fun appealTask(task_id: String, type: Int, reason: String, mobile: String)
    }
}
