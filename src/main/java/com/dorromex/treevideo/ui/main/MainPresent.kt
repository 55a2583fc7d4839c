/*
 * Implements the main-screen requests and passes successful results to the attached view.
 * getSystemParams and checkPhoneStatus post a map through Net and get back untyped data. They
 * serialize that data to JSON with fastjson and decode it again through Convert with a Gson
 * TypeToken. setOnLineStatus, userSign and signGiftList use OkGo with a typed BaseResponse and tag
 * each request with mView. A callback fires only while mView is non-null, and mContext must be set
 * before any call because `!!` throws on null.
 */
package com.dorromex.treevideo.ui.main

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.find.SignBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.wxapi.WxLoginBean
import com.lzy.okgo.OkGo

class MainPresent:MainContract.Present(){
    override fun getSystemParams() {
        // No parameters are sent, so the map stays empty.
        var map:HashMap<String,Any> = HashMap()
        Net.post(mContext!!, UrlUtils.getConfigList,map, object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.let {
                    // Net hands over data as Any?, so it is turned back into JSON text and read
                    // again as the wanted bean type.
                    val str = JSON.toJSONString(data)
                    val type = object : TypeToken<SystemParamsBean>() {}.type
                    val systemParamsBean = Convert.fromJson<SystemParamsBean>(str, type)
                    it.onSystemParamsSuccess(systemParamsBean)
                }
            }

            // Failures are dropped here, and the view gets no callback.
            override fun onError(apiException: Throwable?) {

            }

        })
    }

    override fun checkPhoneStatus(three_party: Int, unique_id: String) {
        var map:HashMap<String,Any> = HashMap()
        map["three_party"] = three_party
        map["unique_id"] = unique_id
        Net.post(mContext!!, UrlUtils.threePartyLogin,map, object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.let {
                    val str = JSON.toJSONString(data)
                    val type = object : TypeToken<WxLoginBean>() {}.type
                    val bean = Convert.fromJson<WxLoginBean>(str, type)
                    // Only the nested userinfo reaches the view. If data or userinfo is null,
                    // nothing is reported.
                    bean.data?.userinfo?.let { user -> it.onCheckPhoneSuccess(user) }
                }
            }

            override fun onError(apiException: Throwable?) {

            }

        })

    }

    override fun setOnLineStatus(status: Int) {
        // Tagging with mView lets OkGo match or cancel this request by that view object.
        OkGo.post<BaseResponse<Void>>(UrlUtils.setUserStatus)
                .tag(mView)
                .params("token", LoginUtils.token)
                .params("online_status", status)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            success.info?.let {
                                // The requested status is passed back together with the server's
                                // info text, so the view knows which state was applied.
                                mView?.onLineStatusSuccess(it,status)
                            }
                        }
                    }

                })
    }

    override fun userSign() {
        OkGo.post<BaseResponse<Void>>(UrlUtils.userSign)
                .tag(mView)
                .params("token",LoginUtils.token)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!,true){
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        success?.let {
                            // A null info suppresses the callback even when the request itself
                            // succeeded.
                            success.info?.let {
                                mView?.onSignSuccess(it)
                            }
                        }
                    }

                })
    }

    override fun signGiftList(uid: String) {
        OkGo.post<BaseResponse<SignBean>>(UrlUtils.signGiftList)
                .tag(mView)
                .params("uid",uid)
                .execute(object : JsonCallback<BaseResponse<SignBean>>(mContext!!,true){
                    override fun onSuccess(success: BaseResponse<SignBean>?) {
                        success?.let {
                            // If data is null, the view is not told.
                            success.data?.let {
                                mView?.onSignGiftListSuccess(it)
                            }
                        }
                    }

                })
    }

}
