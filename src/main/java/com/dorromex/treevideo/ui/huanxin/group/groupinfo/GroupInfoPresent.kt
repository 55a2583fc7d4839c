/*
 * Sends group-related requests to the server and passes the parsed results to the attached view.
 * Each method builds a parameter map, calls Net.post with mContext, and handles the reply in an
 * anonymous Net.Callback. mContext must be set before any call, because the !! throws on null.
 * Success handlers check mView first, so replies that arrive after the view is gone are dropped.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupinfo

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean

class GroupInfoPresent : GroupInfoContract.Present() {


    override fun getGroupMemberInfo(group_emchat_id:String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id
        Net.post(mContext!!,UrlUtils.groupMembersList,map,object :Net.Callback{
            override fun onSuccess(t: Any?, info : String?) {
                if(mView!=null){
                    // The raw result t is turned back into JSON text with fastjson, then parsed by
                    // Convert with a Gson TypeToken into GroupMemberInfoBean.
                    mView?.onGroupMemberInfoSuccess(Convert.fromJson(JSON.toJSONString(t),object :TypeToken<GroupMemberInfoBean>(){}.type))
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun applyJoinGroup(group_id:Int) {
        // The map is typed Any, so the Int id is posted as-is rather than converted to a String.
        val map = HashMap<String, Any>()
        map["group_id"] = group_id
        Net.post(mContext!!,UrlUtils.applyJoinGroup,map,object :Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){
                    // info carries the server's message text, and the !! throws if it is null.
                    mView!!.applyJoinGroupSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if(mView!=null){
                    mView!!.onError()
                }
            }
        })
    }

    override fun getGroupInfo(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id
        Net.post(mContext!!,UrlUtils.groupInfo,map,object : Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                if(mView!=null){
                    // This follows the same serialize-then-parse path as the member list, but
                    // targets GroupInfoBean.
                    mView?.onGroupInfoSuccess(Convert.fromJson(JSON.toJSONString(t),object :TypeToken<GroupInfoBean>(){}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }


}
