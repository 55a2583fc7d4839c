/*
 * Implements the input form presenter by posting to three endpoints with Net.post and forwarding
 * each successful result to mRootView. getInfo sends an empty map, getRejestType sends the
 * requested type, and upLoadInfo sends all eighteen form fields. Info and type-list responses are
 * serialized back to JSON with fastjson and parsed through Convert. The upload instead hands the
 * server's message to the view. Each call dereferences mContext with !!.
 */
package com.dorromex.treevideo.ui.main.mine.wallet.translate

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo.TranslateInfoBean
import java.util.ArrayList

class TranslateInputPresent(context: Context) : BaseKPresenter<TranslateInputContract.View>(context), TranslateInputContract.Presenter {
    override fun getInfo() {
        var map = hashMapOf<String, Any>()
        Net.post(mContext!!, UrlUtils.getmyinfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The data goes through JSON text again so that Convert can build a
                // TranslateInfoBean from it.
                mRootView?.onInfoSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<TranslateInfoBean>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun getRejestType(type: Int) {
        var map = hashMapOf<String, Any>()
        // The type stays an Int here, because this map holds Any values.
        map["type"] = type
        Net.post(mContext!!, UrlUtils.gettype, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                // An ArrayList TypeToken keeps the RejestTypeBean element type at runtime, so the
                // elements are parsed as beans and not as generic maps.
                mRootView?.onRejestTypeListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<RejestTypeBean>>() {}.type))
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun upLoadInfo(realname: String, sex: String, native: String, study_time: String, industry: String, residence: String, familiar_places: String, good_industry: String, refuse_type: String, mobile: String, zalo: String, wx: String, qq: String, idcard: String, idimgzm: String, idimgfm: String, scidimg: String, certificateimg: String) {
        // Each key below matches the parameter name, so the server receives the fields exactly as
        // the contract lists them.
        var map = hashMapOf<String, String>()

        map["realname"] = realname
        map["sex"] = sex
        map["native"] = native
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
        map["idcard"] = idcard
        map["idimgzm"] = idimgzm
        map["idimgfm"] = idimgfm
        map["scidimg"] = scidimg
        map["certificateimg"] = certificateimg



        Net.post(mContext!!, UrlUtils.add, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // Success hands over the message string rather than data, and that message is
                // asserted non-null with !!.
                mRootView?.upLoadInfoSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }
        })
    }
}
