/*
 * Sends form POST requests through OkGo and reports the outcome to a Callback. post turns the map
 * into HttpParams, adds the login token and the application's coordinates, and parses the reply as
 * BaseBean<Any>. On success the callback receives the data and info, followed by onComplete. On
 * error it receives the exception first, and an ApiException with code -1 logs the user out and
 * triggers relogin instead of calling onComplete.
 */
package com.dorromex.treevideo.net

import android.content.Context
import com.liuniukeji.viscumcoloratum.http.exception.ApiException
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.base.BaseBean
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.wzhr.net.OkGoCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.io.File

/**
 * 网络请求
 */
object Net {

    /**
     * @param map 参数值为 File 时按文件上传,其余按字符串提交;另自动添加 token(已登录时)及 lng、lat 参数
     */
    fun post(activity: Context, url: String, map: Map<String, Any?>, netCallback: Callback) {
        val params = HttpParams()
        for ((key, value) in map) {
            if (value is File) {
                params.put(key, value)
            } else {
                // Null values are sent as empty strings; other non-file values are sent as their
                // toString() text.
                params.put(key, value?.toString() ?: "")
            }

        }

        // The token is added only for a logged-in user, while lng and lat are always sent.
        if (LoginUtils.isLogin()) {
            params.put("token", LoginUtils.getToken())
        }

        params.put("lng", MyApplication.getInstance().longitude.toString())
        params.put("lat", MyApplication.getInstance().latitude.toString())


        // Tagging with the context lets OkGo cancel these requests by that tag.
        OkGo.post<BaseBean<Any>>(url)
                .tag(activity)//
                .params(params)
                .execute(object : OkGoCallback<BaseBean<Any>>() {
                    override fun onSuccess(response: Response<BaseBean<Any>>) {
                        super.onSuccess(response)
                        val bean = response.body()
                        // Both data and info are read from the BaseBean body and are null if the
                        // body is null.
                        netCallback.onSuccess(bean?.data,response.body()?.info)
                        netCallback.onComplete()
                    }

                    override fun onStart(request: Request<BaseBean<Any>, out Request<*, *>>?) {
                        super.onStart(request)
                        netCallback.onStart()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }

                    override fun onError(response: Response<BaseBean<Any>>) {
                        super.onError(response)
                        netCallback.onError(response.exception)

                        // For an ApiException with code -1 the user is logged out and relogin is
                        // requested, and onComplete is not called on this path.
                        if (response!!.exception is ApiException) {
                            val code = (response!!.exception as ApiException).code
                            when (code) {
                                -1 -> {
                                    LoginUtils.logout()
                                    MyApplication.getInstance().reLogin()
                                }
                                else -> {
                                    netCallback.onComplete()
                                }
                            }
                        }else{
                            netCallback.onComplete()
                        }
                    }
                })
    }


    /**
     * What a request reports back; onStart and onComplete are optional.
     */
    interface Callback {

        /**
         * t is the data field of the reply body and info is its message text.
         */
        fun onSuccess(t: Any?, info: String?)

        fun onError(apiException: Throwable?)

        fun onStart() {
        }

        fun onComplete() {
        }
    }



}
