/*
 * Sends group-management requests to the server through Net.post and hands the results to the
 * attached view. The requests edit, exit, dissolve, fetch members and fetch info. Each method
 * builds a string map that carries group_emchat_id, posts it to a UrlUtils endpoint, and on
 * success forwards either the info message or the converted response to mView if one is set.
 * mContext must be set before any call, because it is force-unwrapped.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupset

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.huanxin.group.groupinfo.GroupInfoBean

class GroupSettingPresent : GroupSettingContract.Present() {

    override fun editGroup(group_album: String, group_name: String, group_about: String, group_announcement: String, group_emchat_id: String) {

        // Only non-empty fields are added, so an empty string leaves that field out of the
        // request. For example, passing just a new name sends only group_name and group_emchat_id.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(group_album)) {
            map["group_album"] = group_album
        }
        if (!TextUtils.isEmpty(group_name)) {
            map["group_name"] = group_name
        }
        if (!TextUtils.isEmpty(group_about)) {
            map["group_about"] = group_about
        }
        if (!TextUtils.isEmpty(group_announcement)) {
            map["group_announcement"] = group_announcement
        }

        // The group id is added unconditionally, even when empty.
        map["group_emchat_id"] = group_emchat_id

        Net.post(mContext!!,UrlUtils.saveGroupInfo,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    // info is force-unwrapped, so a success callback with null info throws here.
                    mView?.editGroupSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })

    }

    /**
     * Posts only the group id to the exit endpoint and reports the server's info message through
     * exitGroupSuccess.
     */
    override fun exitGroup(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id

        Net.post(mContext!!,UrlUtils.exitGroup,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    mView?.exitGroupSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })

    }

    /**
     * Same single-id request, sent to the dissolution endpoint and reported through
     * onDissGroupSuccess.
     */
    override fun dissolutionGroup(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id

        Net.post(mContext!!,UrlUtils.dissolutionGroup,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    mView?.onDissGroupSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun getGroupMemberInfo(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id

        Net.post(mContext!!,UrlUtils.groupMembersList,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    // The untyped response t is serialized back to JSON with fastjson. It is then
                    // passed to Convert.fromJson with the TypeToken type, giving the view a
                    // GroupMemberInfoBean.
                    mView?.onGroupMemberInfoSuccess(Convert.fromJson(JSON.toJSONString(t),object : TypeToken<GroupMemberInfoBean>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun getGroupInfo(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id
        Net.post(mContext!!,UrlUtils.groupInfo,map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView!=null){
                    // Same JSON round-trip as the member list, here producing a GroupInfoBean.
                    mView?.onGroupInfoSuccess(Convert.fromJson(JSON.toJSONString(t),object : TypeToken<GroupInfoBean>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }



}
