/*
 * A presenter that requests video, banner and post data, converts each reply into typed beans and
 * passes it to the attached view. Each method builds a parameter map and calls Net.post with
 * mContext. A success response is re-serialized with fastjson and converted with Convert.fromJson,
 * then handed to the matching mView callback. Every failure goes to mView.onError(). mContext must
 * be set before any call, and replies are dropped if mView is null when they arrive.
 */
package com.dorromex.treevideo.ui.main.home.videolist

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.video.VideoBean
import com.dorromex.treevideo.ui.main.home.userdetail.userinfo.uservideo.UserVideoBean
import com.dorromex.treevideo.utils.LoginUtils
import java.lang.reflect.Type

class VideoListPresent : VideoListContract.Present() {
    /**
     * Posts an empty parameter map to UrlUtils.system_message and expects an array that converts
     * into VideoBannerBean items.
     */
    override fun getBannerList() {
        val map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.system_message, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (null != mView) {
                    // The reply is an untyped object, so it is turned back into JSON text and then
                    // passed to Convert.fromJson with a TypeToken type, which keeps the
                    // ArrayList<VideoBannerBean> generic argument at runtime.
                    val json = JSON.toJSONString(t)
                    val type: Type = object : TypeToken<ArrayList<VideoBannerBean>>()
                    {}.type
                    val list: List<VideoBannerBean> =
                        Convert.fromJson(json, type)
                    mView!!.onBannerListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (null != mView) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Requests page p of UrlUtils.getVideoList_att for the given uid. Results go to the same
     * getDataListSuccess callback as getVideoList, so the callback alone does not show which
     * source a list came from.
     */
    override fun getFollowVideoList(uid: Int, p: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", uid)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.getVideoList_att, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (null != mView) {
                    val json = JSON.toJSONString(t)
                    val type: Type = object : TypeToken<ArrayList<VideoBean>>()
                    {}.type
                    val list: List<VideoBean> =
                        Convert.fromJson(json, type)
                    mView!!.getDataListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (null != mView) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * The id is sent under the key "id". On success, the server's info message is what reaches
     * onDelMyDynamic, not the response body, and it is forced non-null with !!.
     */
    override fun delMyDynamic(commentid: String) {
        val map = HashMap<String, Any>()
        map.put("id", commentid)
        Net.post(mContext!!, UrlUtils.delMyDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (null != mView) {
                    (mView as VideoListContract.View).onDelMyDynamic(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (null != mView) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Unlike the list calls, this one converts the response into a single UserVideoBean and
     * reports it through getUserDataListSuccess.
     */
    override fun getUserVideoList(uid: Int, p: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", uid)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.userInfoVideo, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (null != mView) {
                    val json = JSON.toJSONString(t)
                    val type: Type = object : TypeToken<UserVideoBean>()
                    {}.type
                    val bean: UserVideoBean = Convert.fromJson(json, type)
                    mView!!.getUserDataListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (null != mView) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun getVideoList(uid: Int, p: Int) {
        val map = HashMap<String, Any>()
        // The uid sent here comes from LoginUtils as a string and is added only when a user is
        // logged in; otherwise the request carries just the page number p.
        if (LoginUtils.isLogin()) {
            map.put("uid", LoginUtils.getUserInfo()?.uid.toString())
        }
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.getVideoList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (null != mView) {
                    val json = JSON.toJSONString(t)
                    val type: Type = object : TypeToken<ArrayList<VideoBean>>()
                    {}.type
                    val list: List<VideoBean> =
                        Convert.fromJson(json, type)
                    mView!!.getDataListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (null != mView) {
                    mView!!.onError()
                }
            }
        })
    }
}
