/*
 * Issues the video-play screen's network requests and hands typed results to the view. Each method
 * builds a parameter map and posts it through Net using mContext, which must already be set. In
 * each success callback the untyped payload is written back to a JSON string so Convert.fromJson
 * can rebuild it as a UserVideoBean or a VideoBean list. Every error path calls mView?.onError().
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean
import com.dorromex.treevideo.utils.LoginUtils

class VideoPlayPresent : VideoPlayContract.Present() {
    /**
     * Pages through the user's liked videos using only p. Results reach the view through
     * getUserDataListSuccess, the same callback getUserVideoList uses.
     */
    override fun getMyCollectVideoList(p: Int) {
        val params = HashMap<String, Any>()
        params["p"] = p
        Net.post(mContext!!, UrlUtils.userLikeVideo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The payload is serialized again and parsed with an anonymous TypeToken subclass,
                // which keeps the generic type at runtime.
                mView?.getUserDataListSuccess(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<UserVideoBean>() {}.type))
            }

            // Failures reach the view the same way as the other requests.
            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    /**
     * The argument is sent under the key id. On success the view gets the server's info message,
     * not the returned data.
     */
    override fun delMyDynamic(commentid: String) {
        val params = HashMap<String, Any>()
        params["id"] = commentid

        Net.post(mContext!!, UrlUtils.delMyDynamic, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.onDelMyDynamic(info!!)
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    /**
     * Sends both uid and page p.
     */
    override fun getUserVideoList(uid: Int, p: Int) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        params["p"] = p

        Net.post(mContext!!, UrlUtils.userInfoVideo, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // When mView is null the payload is never parsed.
                if (mView != null) {
                    val fromJson = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<UserVideoBean>() {}.type) as UserVideoBean
                    mView!!.getUserDataListSuccess(fromJson)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    /**
     * When logged in, the uid sent is the logged-in user's uid from LoginUtils, converted to a
     * string, not the uid argument. When logged out, only p is sent.
     */
    override fun getVideoList(uid: Int, p: Int) {
        val params = HashMap<String, Any>()
        if (LoginUtils.isLogin())
            params["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        params["p"] = p

        Net.post(mContext!!, UrlUtils.getVideoList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // Parsed as ArrayList<VideoBean> and cast to List<VideoBean> for
                    // getDataListSuccess.
                    val fromJson = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<ArrayList<VideoBean>>() {}.type) as List<VideoBean>
                    mView!!.getDataListSuccess(fromJson)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
