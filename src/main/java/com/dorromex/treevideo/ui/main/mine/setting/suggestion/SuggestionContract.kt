/*
 * Pairs the feedback screen's success callback with the presenter call that sends the entered
 * text.
 */
package com.dorromex.treevideo.ui.main.mine.setting.suggestion

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface SuggestionContract {
    interface View : IBaseView {
        fun saveDataSuccess(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun saveData(content: String)
    }
}
