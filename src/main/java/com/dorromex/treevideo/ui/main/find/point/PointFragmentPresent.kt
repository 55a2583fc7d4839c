/*
 * Sends the point screen's requests to the server and passes the results to the attached view.
 * Each method builds a parameter map and posts it with Net using the presenter's context. On
 * success or error it calls the matching view method only if a view is still attached. Dislike and
 * like send the card's uid, and the list request also carries the signed-in user's uid when the
 * user is logged in.
 */
package com.dorromex.treevideo.ui.main.find.point

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

class PointFragmentPresent : PointFragmentContract.Present() {

    override fun onDelete(uid: Int) {
        val map = hashMapOf<String,Any>()
        map["uid"]=uid
        Net.post(mContext!!, UrlUtils.dislikeUser, map, object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    mView!!.onDeleteSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView!=null){
                    // Errors from every request go to the view's single onError, which does not
                    // say which request failed; the fragment leaves that method empty.
                    mView!!.onError()
                }
            }
        })
    }

    override fun onLike(uid: Int) {
        val map = hashMapOf<String,Any>()
        map["uid"]=uid
        Net.post(mContext!!, UrlUtils.likeUser, map, object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    mView!!.onLikeSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView!=null){
                    mView!!.onError()
                }
            }
        })
    }

    override fun getList(p:Int) {
        val map = hashMapOf<String,Any>()
        if (LoginUtils.isLogin()){
            // This uid is sent as a string, while onDelete and onLike send theirs as an Int.
            map["uid"]=LoginUtils.getUserInfo()?.uid.toString()
        }
        map["p"]=p
        Net.post(mContext!!, UrlUtils.pointUserList, map, object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    // The reply body is first turned back into JSON text with fastjson, then
                    // parsed with Gson into a list of cards using a TypeToken for the generic list
                    // type.
                    val list = Convert.fromJson<ArrayList<CardDataItem>>(JSON.toJSONString(t),object : TypeToken<ArrayList<CardDataItem>>(){}.type)
                    mView!!.onListSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView!=null){
                    mView!!.onError()
                }
            }
        })
    }
}
