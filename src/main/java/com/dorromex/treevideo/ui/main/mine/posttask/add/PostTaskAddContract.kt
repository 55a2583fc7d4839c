/*
 * Declares empty view and presenter interfaces for the task-posting screen, adding nothing to
 * their bases.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.add

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface PostTaskAddContract {
    interface View: IBaseView {

    }
    interface Presenter: IPresenter<View> {
        
    }
}
