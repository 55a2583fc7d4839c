/*
 * Turns an OkGo HTTP response into a typed body and reports progress and errors for one request.
 * The subclass's type argument drives parsing in convertResponse. For replies wrapped in
 * BaseResponse, status 1 means success and status -1 triggers logout and relogin. Any other status
 * becomes an IllegalStateException carrying the server's info text. onSuccess unwraps the body and
 * hands it to the abstract onSuccess(T?), while onError maps the exception type to a short
 * message, and every visibility change of progressBar is gated by canShow.
 */
package com.dorromex.treevideo.net

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import java.lang.reflect.ParameterizedType
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException
import org.json.JSONException

abstract class JsonCallback<T>(private val context: Context, private val canShow: Boolean = false, message: String = "加载中...") : AbsCallback<T>() {

    private val progressBar: ProgressBar

    init {
        this.progressBar = ProgressBar(context)
        if (progressBar.isShown) {
            if (canShow) {
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the bar visible only when it is not already shown and canShow is set; exceptions are
     * printed instead of propagated, so the request still proceeds.
     */
    override fun onStart(request: Request<T, out Request<*, *>>?) {
        super.onStart(request)
        try {
            if (!progressBar.isShown) {
                if (canShow) {
                    progressBar.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onSuccess(response: Response<T>?) {
        try {
            if (progressBar.isShown) {
                if (canShow) {
                    progressBar.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Passes the possibly null body to the abstract onSuccess(T?), a separate overload chosen
        // by the argument type.
        onSuccess(response?.body())

    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {
            if (progressBar.isShown) {
                if (canShow) {
                    progressBar.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A null exception matches no branch and falls through to the unknown-error message.
        val exception = response?.exception
        exception?.printStackTrace()
        when (exception) {
            is UnknownHostException -> {
                //网络异常，请检查网络连接
                ToastUtils.showShort("网络连接失败,请连接网络")
            }
            is ConnectException -> {
                // ConnectException is a subclass of SocketException, so this branch must stay
                // before the SocketException one or connection failures would show the timeout
                // text.
                ToastUtils.showShort("网络连接失败,请连接网络")
            }
            is SocketException -> {
                ToastUtils.showShort("网络请求超时")
            }
            is HttpException -> {
                //服务器异常
                ToastUtils.showShort("服务器异常")
            }
            is StorageException -> {
                ToastUtils.showShort("sd卡不存在或者没有权限")
            }
            is JsonParseException -> {
                //数据异常，请检查数据
                ToastUtils.showShort("数据异常")
            }
            is JSONException -> {
                //数据异常，请检查数据
                ToastUtils.showShort("数据异常")
            }
            is IllegalStateException -> {
                // IllegalStateExceptions built in convertResponse carry the server's info text or
                // the login notice, so their message is shown as is.
                ToastUtils.showShort(exception.localizedMessage)
            }
            else -> {
                //未知异常，请检查数据
                ToastUtils.showShort("未知异常")
            }
        }
    }


    @Throws(Throwable::class)
    override fun convertResponse(response: okhttp3.Response?): T {

        //由于泛型擦除的问题,需要通过父类的泛型参数获取实际类型
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // The type comes from the subclass's declared superclass, so the callback must be a
        // subclass with a concrete parameterized argument such as
        // JsonCallback<BaseResponse<User>>; a plain argument like String is not a
        // ParameterizedType and throws here.
        val responseBodyType = type as? ParameterizedType ?: throw IllegalStateException("没有填写泛型参数")

        val rawType = responseBodyType.rawType
        val typeArgument = responseBodyType.actualTypeArguments[0]
        val body = response?.body()
        //无响应体
        if (body == null) {
            throw IllegalStateException("响应失败")
        }
        // The body is read fully into a string before the response is closed, since an OkHttp body
        // can be consumed only once.
        val jsonstr = body.string()
        response.close()
        val gson = Gson()
        // Types other than BaseResponse are parsed directly by Gson with no status check.
        if (rawType != BaseResponse::class.java) {//对不包含实体的解析
            return gson.fromJson<T>(jsonstr, responseBodyType)
        } else {
            // BaseResponse<Void> marks a reply without data; it is read through SimpleResponse and
            // converted.
            if (typeArgument == Void::class.java) {//对无data时的解析
                try {
                    val fromJson = Convert.fromJson(jsonstr, SimpleResponse::class.java)
                    val status = JSON.parseObject(jsonstr).getInteger("status")
                    if (status != null && status == 1) {//请求成功
                        return fromJson.toBaseResponse() as T
                    } else {
                        throw IllegalStateException(fromJson.info)
                    }
                } catch (e: Exception) {
                    // Every failure, including the one thrown above with the info text, is
                    // rewrapped keeping only its message.
                    throw IllegalStateException(e.message)
                }
            } else {
                val status = JSON.parseObject(jsonstr).getInteger("status")
                val data = JSON.parseObject(jsonstr).getString("data")
                val message = JSON.parseObject(jsonstr).getString("info")
                // Example: with status 1 the whole reply is parsed into the declared
                // BaseResponse<User>; with status 0 the request fails with the reply's info text.
                if (status != null && status == 1) {//请求成功
                    return gson.fromJson<T>(jsonstr, responseBodyType)
                } else {
                    // Status -1 clears the login state and asks the application to log in again
                    // before failing the request.
                    if (status != null && status == -1) {//未登录
                        LoginUtils.logout()
                        MyApplication.getInstance().reLogin()
                        throw IllegalStateException("未登录或登录已过期,请重新登录")
                    } else {
                        throw IllegalStateException(JSON.parseObject(jsonstr).getString("info"))
                    }

                }
            }
        }


    }

    /**
     * Receives the parsed body, which is null when the response had none.
     */
    abstract fun onSuccess(success: T?)
}
