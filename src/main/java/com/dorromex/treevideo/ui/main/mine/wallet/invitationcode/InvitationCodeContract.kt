/*
 * Pairs the invitation code screen with its presenter: saveData submits a code and saveDataSuccess
 * reports the server's message back.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.invitationcode

import com.dorromex.treevideo.base.IBaseView
import com.dorromex.treevideo.base.IPresenter

interface InvitationCodeContract {
    interface View : IBaseView {
        fun saveDataSuccess(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun saveData(invitation_code: String)
    }
}
