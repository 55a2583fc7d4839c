/*
 * Builds a parameter map from the report arguments and posts it to UrlUtils.userReport through
 * Net.post. On success the response object's toString goes to the view, so a null payload arrives
 * as the text "null". Nothing is delivered if the view has been detached.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.report

import android.widget.Toast
import com.liuniukeji.viscumcoloratum.http.exception.ApiException
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

import java.util.HashMap

class ReportPresent : ReportContract.Present() {


    override fun report(type: Int, reason: Int, related_id: String) {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["reason"] = reason
        map["related_id"] = related_id

        Net.post(mContext!!, UrlUtils.userReport, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){

                    mView!!.onReportSuccess(t.toString())
                }
            }

            override fun onError(apiException: Throwable?) {
                // A refusal is already shown by OkGoCallback; other failures are shown here.
                if (apiException !is ApiException) Toast.makeText(mContext, apiException?.message, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
