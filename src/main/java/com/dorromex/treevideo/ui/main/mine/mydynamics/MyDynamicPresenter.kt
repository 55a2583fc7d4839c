/*
 * Sends this screen's four requests (comment, list, delete and like) through Net.post and passes
 * each result back to the attached view. Each method builds a HashMap of form fields, posts it
 * with mContext, and handles the reply in an anonymous Net.Callback. The callback reaches mView
 * only when it is non-null, so a reply that arrives after the view is detached is dropped. Every
 * failure is reported through the same onError() call, and the exception is not passed on.
 * mContext must be set before any call, because it is force-unwrapped.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean

class MyDynamicPresenter:MyDynamicContract.Present(){
    override fun commentDynamic(id: String, content: String) {
        val map = HashMap<String,Any>()
        map["id"]=id
        map["content"]=content
        Net.post(mContext!!, UrlUtils.addCommentDynamic,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // The success text is force-unwrapped, so a success reply with a null info
                    // throws instead of reaching the view.
                    mView!!.commentSuccess(info!!)
                }
            }
            override fun onError(apiException: Throwable?) {
                mView?.let {
                    mView!!.onError()
                }
            }
        })
    }

    override fun getDataList(p:Int) {
        val map = HashMap<String,Any>()
        // The only field sent is p, passed through unchanged.
        map["p"]=p
        Net.post(mContext!!, UrlUtils.myDynamiclist,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // The payload t arrives untyped, so it is first written out as JSON text with
                    // fastjson.
                    val json = JSON.toJSONString(t)
                    // The type is built with a Gson TypeToken because the list's element type is
                    // erased at runtime. Convert.fromJson uses it to turn the JSON text into a
                    // typed ArrayList of DynamicItemBean.
                    val type = object : TypeToken<java.util.ArrayList<DynamicItemBean>>() {}.type
                    val listBean = Convert.fromJson<java.util.ArrayList<DynamicItemBean>>(json, type)
                    mView!!.getDataListSuccess(listBean)
                }
            }
            override fun onError(apiException: Throwable?) {
                mView?.let {
                    mView!!.onError()
                }
            }
        })
    }

    override fun delMyDynamic(id: String) {
        val map = HashMap<String,Any>()
        map["id"]=id
        Net.post(mContext!!, UrlUtils.delMyDynamic,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    mView!!.onDelMyDynamic(info!!)
                }
            }
            override fun onError(apiException: Throwable?) {
                mView?.let {
                    mView!!.onError()
                }
            }
        })
    }

    override fun dynamicLike(id: String) {
        val map = HashMap<String,Any>()
        map["id"]=id
        Net.post(mContext!!, UrlUtils.dynamicLike,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    mView!!.onDynamicLike(info!!)
                }
            }
            override fun onError(apiException: Throwable?) {
                mView?.let {
                    mView!!.onError()
                }
            }
        })
    }


}
