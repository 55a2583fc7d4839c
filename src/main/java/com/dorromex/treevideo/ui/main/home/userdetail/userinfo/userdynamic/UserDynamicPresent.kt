/*
 * Sends five POST requests for a user's profile page through Net.post and passes each result to
 * the view: a greeting count, a profile record, a like, a paged dynamics list and a delete. Every
 * callback returns at once when mView is null, so a response that arrives then is dropped.
 * Responses with data are turned back into JSON with fastjson and parsed by Convert into the
 * target type. The like and delete requests pass on only the info string, and every failure ends
 * in the view's onError.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.userinfo.userdynamic

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean

class UserDynamicPresent : UserDynamicContract.Present() {
    /**
     * Posts with no parameters. The response is parsed as one Int and given to the view as its
     * decimal string, so 5 becomes "5".
     */
    override fun setGreetNums() {
        var map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.setGreetNums, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if(mView == null){
                    return
                }
                // The raw response object is written back to JSON text so that Convert can parse
                // it into the type the TypeToken captures.
                val jsonTmp = JSON.toJSONString(t)
                val type = object : TypeToken<Int>() {

                }.type
                var num = Convert.fromJson<Int>(jsonTmp, type)
                mView!!.onSetGreetNumsSuccess(num.toString())
            }

            override fun onError(apiException: Throwable?) {
                if(mView == null){
                    return
                }
                mView!!.onError()
            }
        })
    }

    /**
     * The profile is requested by uid alone, and the parsed TransDetailBean goes to
     * getTransDetailSuccess.
     */
    override fun getTransDetail(uid: Int) {
        var map = HashMap<String, Any>()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.getinfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if(mView == null){
                    return
                }
                val jsonTmp = JSON.toJSONString(data)
                val type = object : TypeToken<TransDetailBean>() {

                }.type
                mView!!.getTransDetailSuccess(Convert.fromJson<TransDetailBean>(jsonTmp,type))
            }

            // A failure here reaches the view through onError, as in the other requests.
            override fun onError(apiException: Throwable?) {
                if(mView == null){
                    return
                }
                mView!!.onError()
            }
        })
    }

    /**
     * The comment id is sent under the key "id". Only the response's info text reaches the view,
     * and its data part is ignored.
     */
    override fun myDynamicLike(commentid: String) {
        val map = HashMap<String, Any>()
        map["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView == null) {
                    return
                }
                mView!!.onMyDynamicLike(info!!)
            }

            override fun onError(apiException: Throwable?) {
                if (mView == null) {
                    return
                }
                mView!!.onError()
            }
        })
    }

    /**
     * Sends uid and the page number p together; the caller keeps track of pages, and this method
     * only forwards p.
     */
    override fun getUserDynamicList(uid:Int,p: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["p"] = p
        Net.post(mContext!!, UrlUtils.userInfoDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView == null) {
                    return
                }
                val jsonTmp = JSON.toJSONString(t)
                val type = object : TypeToken<UserDynamicBean>() {

                }.type
                val bean = Convert.fromJson<UserDynamicBean>(jsonTmp, type)
                mView!!.getDataListSuccess(bean )
            }

            override fun onError(apiException: Throwable?) {
                if (mView == null) {
                    return
                }
                mView!!.onError()
            }
        })
    }

    /**
     * As with the like request, only the info string is passed on, here to delDynamicSuccess.
     */
    override fun delDynamic(id: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.delMyDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView == null) {
                    return
                }
                mView!!.delDynamicSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                if (mView == null) {
                    return
                }
                mView!!.onError()
            }
        })
    }
}
