/*
 * Sends the contract's three requests through Net.post and passes each result to the attached
 * view. Each request builds a fresh parameter map and requires mContext to be set, because the !!
 * throws otherwise. The callbacks check mView, since the view may be gone by the time the response
 * arrives. For list responses, the data is written back to JSON with fastjson and then parsed
 * through a Gson TypeToken into an ArrayList of MessageBean.
 */
package com.dorromex.treevideo.ui.main.message.alllike

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.message.MessageBean

class AllLikePresent : AllLikeContract.Present() {

    override fun getTaskInfo(p: Int) {
        // Only the page number is sent, with no type as in getData.
        var map = HashMap<String, Any>()
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.task_notice, map, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    if (mView != null) {
                        mView?.geTaskInfoSuccess(Convert.fromJson<List<MessageBean>>(
                                JSON.toJSONString(data),
                                object : TypeToken<ArrayList<MessageBean>>() {}.type))
                    }
                }
            }

            override fun onError(exception: Throwable?) {
                if (mView != null) {
                    mView?.onError()
                }
            }
        })
    }

    override fun followUser(uid: String) {
        var map = HashMap<String, Any>()
        map.put("uid", uid)
        Net.post(mContext!!, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onError(exception: Throwable?) {
                if (mView != null) {
                    mView?.onError()
                }
            }

            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    // The server message is passed on unchanged. It must be non-null here, or the
                    // !! throws.
                    mView?.followUserSuccess(msg!!)
                }
            }

        })
    }

    override fun getData(p: Int, type : Int) {
        var map = HashMap<String, Any>()
        // Both values are sent to notificationList. SystemMsgActivity, for example, sends type 1
        // with p starting at 1.
        map.put("type", type)
        map.put("p", p)
        Net.post(mContext!!, UrlUtils.notificationList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if(mView != null){
                    mView?.getDataSuccess(Convert.fromJson<List<MessageBean>>(
                            JSON.toJSONString(data),
                            object : TypeToken<ArrayList<MessageBean>>() {}.type))
                }
            }

            // A failed list request is reported to the view.
            override fun onError(exception: Throwable?) {
                if (mView != null) {
                    mView?.onError()
                }

            }

        })
    }
}
