/*
 * Task-posting presenter that adds no behaviour to its base class or contract.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.add

import android.content.Context
import com.dorromex.treevideo.base.BaseKPresenter

class PostTaskAddPresenter(context: Context): BaseKPresenter<PostTaskAddContract.View>(context), PostTaskAddContract.Presenter {

}
