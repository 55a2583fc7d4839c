/*
 * Defines the verification contract: the presenter submits realname, idcard, idimgzm and idimgfm,
 * and the view receives the server's info text.
 */
package com.dorromex.treevideo.ui.main.mine.verified

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface VerifiedContract {
     interface View : IBaseView{
        fun onTranslatorApplyApiAdd(msg: String)
    }

     interface Presenter : IPresenter<View>{
         fun translatorApplyApiadd(realname:String,idcard:String,idimgzm:String,idimgfm:String)
    }

}
