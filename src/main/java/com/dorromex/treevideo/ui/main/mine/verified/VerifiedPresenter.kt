/*
 * Submits the verification form as a string map through Net.post and reports the result back. On
 * success, the server's info text goes to the view. On error, a toast appears only for throwables
 * that are not ApiException, so ApiException failures show nothing here.
 */
package com.dorromex.treevideo.ui.main.mine.verified

import android.content.Context
import android.widget.Toast
import com.liuniukeji.viscumcoloratum.http.exception.ApiException
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class VerifiedPresenter(context: Context) : BaseKPresenter<VerifiedContract.View>(context), VerifiedContract.Presenter{
    override fun translatorApplyApiadd(
        realname: String,
        idcard: String,
        idimgzm: String,
        idimgfm: String
    ) {
        val map = HashMap<String,String>()
        map["realname"] = realname
        map["idcard"] = idcard
        map["idimgzm"] = idimgzm
        map["idimgfm"] = idimgfm
        Net.post(
            mContext,
            UrlUtils.TranslatorApplyApiadd,
            map,
            object :Net.Callback {
                override fun onSuccess(data: Any?, info: String?) {
                    // When mRootView is null, the safe call also skips evaluating its argument.
                    // This means info!! throws only when a view is attached and info is null.
                    mRootView?.onTranslatorApplyApiAdd(info!!)
                }
                override fun onError(apiException: Throwable?) {
                    if (apiException != null && apiException !is ApiException)
                        // Falls back to toString when the message is null, so the toast still has
                        // text.
                        Toast.makeText(mContext, apiException.message ?: apiException.toString(), Toast.LENGTH_SHORT).show()
                }
            }
        )
    }
}
