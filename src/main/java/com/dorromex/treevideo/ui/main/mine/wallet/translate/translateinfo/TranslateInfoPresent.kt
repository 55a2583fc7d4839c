/*
 * Turns the translator-info screen's actions into POST calls through Net and hands the results
 * back to the attached view. Each method builds a parameter map, which is empty for the two
 * fetches, and posts it to one UrlUtils endpoint. On success it either passes on the server's info
 * message or converts the response data into a bean. Results go through mRootView with a safe
 * call, so they are dropped once no view is attached. mContext must be non-null whenever a method
 * runs.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.wallet.translate.RejestTypeBean

class TranslateInfoPresent(context: Context) : BaseKPresenter<TranslateInfoContract.View>(context), TranslateInfoContract.Presenter {

    override fun saveInfo(id: String, study_time: String, industry: String,
                          residence: String, familiar_places: String,
                          good_industry: String, refuse_type: String,
                          mobile: String, zalo: String, wx: String, qq: String) {
        // Keys match the request field names, and values are sent exactly as the caller passed
        // them, with no trimming or validation here.
        val map = HashMap<String, Any>()
        map["id"] = id
        map["study_time"] = study_time
        map["industry"] = industry
        map["residence"] = residence
        map["familiar_places"] = familiar_places
        map["good_industry"] = good_industry
        map["refuse_type"] = refuse_type
        map["mobile"] = mobile
        map["zalo"] = zalo
        map["wx"] = wx
        map["qq"] = qq

        Net.post(mContext!!, UrlUtils.edit, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                // info!! throws if a success response carries no message text.
                mRootView?.onSaveInfoSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun getRejestType() {
        Net.post(mContext!!, UrlUtils.gettype, HashMap(), object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {

                // The untyped data is written back to JSON with fastjson and parsed by Convert
                // into an ArrayList of RejestTypeBean; the TypeToken keeps the element type that
                // generics would otherwise erase.
                mRootView?.onRejestTypeListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<RejestTypeBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun setStatus(status: Int, id: Int) {

        val map = HashMap<String, Any>()
        map["status"] = status
        map["id"] = id

        Net.post(mContext!!, UrlUtils.editstatus, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                mRootView?.onSetStatusSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun getInfo() {
        Net.post(mContext!!, UrlUtils.getmyinfo, HashMap(), object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {

                // Same JSON round trip as in getRejestType, but into a single TranslateInfoBean.
                mRootView?.onInfoSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<TranslateInfoBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {

            }

        })
    }
}
