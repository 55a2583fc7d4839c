/*
 * Concrete presenter for the contract, adding nothing of its own.
 */
package com.dorromex.treevideo.ui.main.mine.receivetask

class ReceiveTaskPresenter : ReceiveTaskContract.Presenter() {
}
