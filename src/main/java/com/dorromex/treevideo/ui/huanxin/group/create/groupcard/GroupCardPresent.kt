/*
 * Sends a logged-in user's group card requests to the server and hands the results back to the
 * attached view. It can fetch the list of cards, pay for a card for an existing group, or create a
 * group with a chosen card. Every request carries the login token. The context must be set before
 * any call, and results reach the view only while it is attached.
 */
package com.dorromex.treevideo.ui.huanxin.group.create.groupcard

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

import java.util.HashMap

class GroupCardPresent : GroupCardContract.Present() {

    override fun buyCard(group_emchat_id: String, card_id: String) {
        val map = HashMap<String, String>()
        map["token"] = LoginUtils.getToken()
        map["group_emchat_id"] = group_emchat_id
        map["card_id"] = card_id
        // The card is paid for against the group's chat id, and on success the server's info text
        // goes to the view unchanged.
        Net.post(mContext!!, UrlUtils.renewalFee, map, object :Net.Callback{
            override fun onSuccess(t: Any?, info: String?) {
                mView?.buyCardSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    override fun createGroup(group_name: String, group_emchat_id: String, group_members: String, group_about: String, card_id: String) {
        val map = HashMap<String, String>()
        map["token"] = LoginUtils.getToken()
        map["group_name"] = group_name
        map["group_emchat_id"] = group_emchat_id
        map["group_members"] = group_members
        map["card_id"] = card_id
        // An empty description is left out rather than sent blank: "" sends five fields, while
        // "Hi" sends six.
        if (group_about.isNotEmpty()) {
            map["group_about"] = group_about
        }
        Net.post(mContext!!, UrlUtils.addGroup, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.createGroupSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }

    override fun getData() {
        // The request is tagged with the view, so OkGo can cancel it by that tag.
        OkGo.post<BaseResponse<MutableList<CardBean>>>(UrlUtils.groupCardList)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<MutableList<CardBean>>>(mContext!!, false) {
                    override fun onSuccess(response: BaseResponse<MutableList<CardBean>>?) {
                        val data = response?.data
                        // A response without a data list leaves the view untouched instead of
                        // showing an empty list.
                        if (data != null) {
                            mView?.getDataSuccess(data)
                        }
                    }
                })
    }
}
