/*
 * Pairs a presenter that issues the translator-info requests with a view that gets each result
 * through one success callback per request. The requests save profile fields, list order-direction
 * types, load the user's own info and change a status.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class TranslateInfoContract {

    interface Presenter : IPresenter<View> {

        /**
         * Every field, id and refuse_type included, is passed as a String, unlike setStatus, which
         * takes Ints.
         */
        fun saveInfo(id: String, study_time: String, industry: String, residence: String,
                     familiar_places: String, good_industry: String, refuse_type: String,
                     mobile: String, zalo: String, wx: String, qq: String)

        fun getRejestType()

        fun getInfo()

        /**
         * 翻译管理动作
         * @param status 操作类型
         */
        fun setStatus(status: Int, id: Int)
    }

    interface View : IBaseView {

        fun onInfoSuccess(bean: TranslateInfoBean)

        fun onSetStatusSuccess(msg: String)

        fun onSaveInfoSuccess(msg: String)

        fun onRejestTypeListSuccess(list: List<RejestTypeBean>)


    }
}
