/*
 * Sends the feed screen's requests through Net.post and hands the results back to the view from
 * the DynamicContract.Present base. Every method builds a HashMap of form fields and posts it
 * using mContext, which is force-unwrapped, so it must be set before any call. Each callback
 * checks mView first, so a response is dropped when no view is attached. Typed results are rebuilt
 * by turning the untyped data back into JSON text with fastjson and parsing it with Convert and a
 * TypeToken; the other calls pass only the server's info message.
 */
package com.dorromex.treevideo.ui.main.find.dynamic

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.utils.LoginUtils

class DynamicPresent : DynamicContract.Present() {
    /**
     * Fetches the profile for uid as a TransDetailBean; onError is empty, so on failure the view
     * gets no callback at all.
     */
    override fun getTransDetail(uid: Int) {
        var map = HashMap<String, Any>()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.getinfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.let {
                    val type = object : TypeToken<TransDetailBean>() {}.type
                    // data arrives untyped, so it is serialised back to JSON text so that Convert
                    // can build the typed bean from it.
                    val bean = Convert.fromJson<TransDetailBean>(JSON.toJSONString(data), type)
                    it.getTransDetailSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Posts an empty map; the result is parsed as Int and given to the view as text, so a response
     * of 3 reaches it as "3".
     */
    override fun setGreetNums() {
        var map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.setGreetNums, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    val type = object : TypeToken<Int>() {}.type
                    val bean = Convert.fromJson<Int>(JSON.toJSONString(t), type)
                    this@DynamicPresent.mView!!.onSetGreetNumsSuccess(bean.toString())
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun noLikeDynamic(id: String) {
        var map = HashMap<String, Any>()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.notInterested, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    // info is force-unwrapped, so a success response must carry a message for the
                    // view to be called.
                    this@DynamicPresent.mView!!.onNoLikeDynamicSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Unlike noLikeDynamic and delDynamic, this sends the login token alongside the post id.
     */
    override fun reportDynamic(id: String) {
        var map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.setReportDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    this@DynamicPresent.mView!!.reportDynamicSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun dynamicCollection(id: String) {
        var map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.dynamicCollection, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    this@DynamicPresent.mView!!.onDynamicCollection(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * The comment id goes out under the same "id" key that the other post actions use.
     */
    override fun myDynamicLike(commentid: String) {
        var map = HashMap<String, Any>()
        map["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    this@DynamicPresent.mView!!.onMyDynamicLike(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun delDynamic(id: String) {
        var map = HashMap<String, Any>()
        map["id"] = id
        Net.post(mContext!!, UrlUtils.delMyDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    this@DynamicPresent.mView!!.delDynamicSuccess( info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Sends the token, the post id and the comment text together in one request.
     */
    override fun commentDynamic(id: String, content: String) {
        var map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        map["content"] = content
        Net.post(mContext!!, UrlUtils.addCommentDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    this@DynamicPresent.mView!!.commentSuccess( info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Builds the page request in a fixed order: uid only when logged in, then p, then the filter
     * entries. Because putAll runs last, a filter key named "p" or "uid" replaces those values.
     * For example, p=2 with filter {"type":1} sends uid, p=2 and type=1.
     */
    override fun getDynamicList(p: Int, filter: Map<String, Any>) {
        var map: HashMap<String, Any> = HashMap()
        // If the user is logged in but getUserInfo() returns null, ?.uid yields null and
        // toString() sends the text "null".
        if (LoginUtils.isLogin()) map["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        map["p"] = p
        map.putAll(filter)
        Net.post(mContext!!, UrlUtils.getDynamicList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (this@DynamicPresent.mView != null) {
                    // The TypeToken keeps the generic ArrayList<DynamicItemBean> type, so Convert
                    // builds each element as a DynamicItemBean.
                    val type = object : TypeToken<ArrayList<DynamicItemBean>>() {}.type
                    val list : List<DynamicItemBean> = Convert.fromJson(JSON.toJSONString(t), type)
                    this@DynamicPresent.mView!!.getDataListSuccess(list)
                }
            }

            // The view is told only that an error happened; the exception itself is not passed on.
            override fun onError(apiException: Throwable?) {
                if (this@DynamicPresent.mView != null) {
                    mView!!.onError()
                }
            }
        })
    }


}
