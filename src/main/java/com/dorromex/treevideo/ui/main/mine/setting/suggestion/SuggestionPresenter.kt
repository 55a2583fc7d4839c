/*
 * Sends feedback text as a single "content" form field to the feedback URL through Net.post and
 * reports the outcome to the attached view.
 */
package com.dorromex.treevideo.ui.main.mine.setting.suggestion

import android.content.Context
import android.widget.Toast
import com.liuniukeji.viscumcoloratum.http.exception.ApiException

import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class SuggestionPresenter(context: Context) : BaseKPresenter<SuggestionContract.View>(context), SuggestionContract.Presenter {

    override fun saveData(content: String) {
        val params = HashMap<String, String>()
        params["content"] = content
        Net.post(mContext, UrlUtils.feedBack, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The server's info string becomes the success message; if mRootView is null, the
                // result is dropped.
                mRootView?.saveDataSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                // A refusal is already shown by OkGoCallback; other failures are shown here.
                if (apiException !is ApiException)
                    // Falls back to a fixed text when the error carries no message.
                    Toast.makeText(mContext, apiException?.message ?: "Feedback could not be sent", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
