/*
 * Pairs a view and a presenter for an input form. The presenter loads a type list, loads existing
 * info and uploads the form. The view gets each result through its own callback.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoBean

class TranslateInputContract {
    interface View : IBaseView {
        fun onRejestTypeListSuccess(list: List<RejestTypeBean>)
        fun upLoadInfoSuccess(msg: String)
        fun onInfoSuccess(bean: TranslateInfoBean)
    }

    interface Presenter : IPresenter<View> {
        /**
         * The presenter sends type as the "type" parameter of the type-list request.
         */
        fun getRejestType(type: Int)
        /**
         * Every argument is sent as a string field of the same name, image fields included.
         */
        fun upLoadInfo(
                realname: String,
                sex: String,
                native: String,
                study_time: String,
                industry: String,
                residence: String,
                familiar_places: String,
                good_industry: String,
                refuse_type: String,
                mobile: String,
                zalo: String,
                wx: String,
                qq: String,
                idcard: String,
                idimgzm: String,
                idimgfm: String,
                scidimg: String,
                certificateimg: String
        )

        fun getInfo()
    }
}
