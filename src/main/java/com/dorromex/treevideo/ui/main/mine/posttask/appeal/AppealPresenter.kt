/*
 * Posts an appeal to the task complaint endpoint and reports success to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.posttask.appeal

import android.content.Context
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class AppealPresenter(context: Context): BaseKPresenter<AppealContract.View>(context), AppealContract.Presenter {
    override fun appealTask(task_id: String, type: Int, reason: String, mobile: String) {
        // Values have mixed types, so the map holds Any; type is the Int that the activity chose,
        // either 1 or 2.
        val map = HashMap<String, Any>()
        map["task_id"] = task_id
        map["type"] = type
        map["reason"] = reason
        map["mobile"] = mobile
        Net.post(mContext, UrlUtils.task_complaint, map, object: Net.Callback{
            override fun onSuccess(data: Any?, msg: String?) {
                mRootView?.appealTaskSuccess(msg!!)
            }
            // Errors are not passed to the view, so the appeal screen stays open.
            override fun onError(apiException: Throwable?) {}
        })
    }
}
