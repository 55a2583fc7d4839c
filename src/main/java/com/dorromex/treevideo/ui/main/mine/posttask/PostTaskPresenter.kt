/*
 * Concrete posted-task presenter that adds nothing to its abstract base.
 */
package com.dorromex.treevideo.ui.main.mine.posttask

class PostTaskPresenter:PostTaskContract.Presenter() {
}
