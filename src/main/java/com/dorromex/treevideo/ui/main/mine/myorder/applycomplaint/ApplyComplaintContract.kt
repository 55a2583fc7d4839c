/*
 * Defines the complaint screen: the presenter sends one complaint through saveData, and the view
 * gets saveDataSuccess or onError back.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

/**
 * 投诉
 */
interface ApplyComplaintContract  {


    interface View : IBaseView {

        fun saveDataSuccess(msg: String)
        fun onError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun saveData(id: String, img: String, info: String, mobile: String,suid:String)

    }
}
