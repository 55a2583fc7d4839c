/*
 * Implements both loads as Net.post requests carrying page "p": the login token goes to inviteList
 * and the uid to second_level. On success the untyped response is serialized to JSON with fastjson
 * and parsed back through Convert with a Gson TypeToken into a MyTeamBean list, which goes to the
 * view's getDataSuccess. Failures call the view's onError. When mView is null, both callbacks do
 * nothing.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation.myteam

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class MyTeamPresent:MyTeamContract.Present(){
    override fun getSencodLevel(uid:String,p: Int) {
        val map= HashMap<String,Any>()
        map["uid"]=uid
        map["p"]=p
        Net.post(mContext!!,UrlUtils.second_level,map,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    // Round trip through a JSON string turns the untyped data into typed
                    // MyTeamBean objects.
                    val s=JSON.toJSONString(data)
                    val type=object :TypeToken<ArrayList<MyTeamBean>>(){}.type
                    val data:List<MyTeamBean> = Convert.fromJson(s, type)
                    getDataSuccess(data)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun getData(p:Int) {
        val map=HashMap<String,Any>()
        map["token"]=LoginUtils.getToken()
        map["p"]=p
        Net.post(mContext!!,UrlUtils.inviteList,map,object :Net.Callback{
            override fun onSuccess(data: Any?, info: String?) {
                mView?.apply {
                    val s=JSON.toJSONString(data)
                    val type=object :TypeToken<ArrayList<MyTeamBean>>(){}.type
                    val data:List<MyTeamBean> = Convert.fromJson(s, type)
                    getDataSuccess(data)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

}
