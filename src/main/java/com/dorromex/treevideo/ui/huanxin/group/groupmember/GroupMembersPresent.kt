/*
 * Requests a group's member list and removes members through Net.post, and reports each outcome to
 * the attached GroupMemberContract view. Both requests send group_emchat_id as a form field.
 * Results arrive asynchronously in a Net.Callback, which checks mView so that a view that has gone
 * away is skipped, and any failure calls onError.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupmember

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMemberInfoBean

class GroupMembersPresent : GroupMemberContract.Present() {
    override fun getMemeberList(group_emchat_id: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id
        // The untyped result t is first turned back into a JSON string by fastjson, then parsed
        // into GroupMemberInfoBean with a Gson TypeToken.
        Net.post(mContext!!, UrlUtils.groupMembersList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    mView?.onGroupMemberInfoSuccess(
                        Convert.fromJson(
                            JSON.toJSONString(t),
                            object : TypeToken<GroupMemberInfoBean>() {}.type
                        )
                    )
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun deleteMemeber(group_emchat_id: String, member_ids: String) {
        val map = HashMap<String, String>()
        map["group_emchat_id"] = group_emchat_id
        // member_ids is sent exactly as passed in, so the caller decides its format.
        map["member_ids"] = member_ids
        Net.post(mContext!!, UrlUtils.kickGroupMembers, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    mView!!.deleteMemeberSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
