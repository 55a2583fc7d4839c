package com.dorromex.treevideo.ui.demo.square.information

/**
 * Concrete presenter that InformationFragment creates and attaches in getMPresenter.
 */
class InformationPresent : InformationContract.Present() {
    override fun getInformationList() {

    }
}
