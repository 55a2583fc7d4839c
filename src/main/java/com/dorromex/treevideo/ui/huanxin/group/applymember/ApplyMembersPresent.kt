/*
 * Sends two POST requests through Net: an invite carrying the group id and comma-joined friend
 * ids, and a paged friend-list query carrying the group id and p. Results are passed to the
 * attached view only while mView is set. The list payload is turned back into a JSON string with
 * fastjson and parsed by Convert into GroupMembersBean objects.
 */
package com.dorromex.treevideo.ui.huanxin.group.applymember

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupMembersBean

class ApplyMembersPresent : ApplyMemberContract.Present() {
    override fun inviteFriends(group_emchat_id: String, friend_ids: String) {
        var mMap = HashMap<String, Any>()
        mMap.put("group_emchat_id", group_emchat_id)
        mMap.put("friend_ids", friend_ids)
        Net.post(mContext!!, UrlUtils.inviteFriends, mMap, object : Net.Callback {
            override fun onSuccess(t: Any?, message: String?) {
                if (mView != null) {
                    // message!! throws if the server's success reply has no message.
                    mView?.inviteFriendsSuccess(message!!)
                }
            }

            // An invite failure calls nothing on the view, so the screen stays open with no
            // feedback.
            override fun onError(apiException: Throwable?) {
            }
        })
    }

    override fun getFriendsList(group_emchat_id: String, p: Int) {
        var map = HashMap<String, Any>()
        map.put("group_emchat_id", group_emchat_id)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.getFriendsList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, message: String?) {
                if (mView != null) {

                    // t is serialized back to JSON and then parsed with a TypeToken so the list
                    // elements come out as GroupMembersBean objects.
                    mView?.onFriendsListSuccess(
                            Convert.fromJson(
                                    JSON.toJSONString(t),
                                    object : TypeToken<ArrayList<GroupMembersBean>>() {}.type))
                }
            }

            override fun onError(apiException: Throwable?) {
                // Lets the activity end its spinner and roll back the page counter.
                mView?.onError()
            }
        })
    }

}
