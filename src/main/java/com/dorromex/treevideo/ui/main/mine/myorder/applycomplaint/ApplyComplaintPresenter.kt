/*
 * Posts a complaint to the appealorder endpoint through Net.post with five form fields and reports
 * the result to the attached view. The null-safe calls on mRootView skip the report when no view
 * is attached.
 */
package com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint

import android.content.Context

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

/**
 * 投诉
 */
class ApplyComplaintPresenter(context: Context) : BaseKPresenter<ApplyComplaintContract.View>(context), ApplyComplaintContract.Presenter {

    override fun saveData(id: String, img: String, info: String, mobile: String,suid:String) {
        
        // The keys are the form field names the endpoint receives.
        val param: MutableMap<String, String> = HashMap<String, String>()
        param["id"] = id
        param["img"] = img
        param["info"] = info
        param["mobile"] = mobile
        param["suid"] = suid

        Net.post(mContext!!, UrlUtils.appealorder,param, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info text is the message shown; a null info throws.
                mRootView?.saveDataSuccess(info!!)

            }
            override fun onError(apiException: Throwable?) {
                // When the throwable or its cause is null, toString gives the text "null".
                mRootView?.onError(apiException?.cause?.message.toString())
            }

        })

    }

}
