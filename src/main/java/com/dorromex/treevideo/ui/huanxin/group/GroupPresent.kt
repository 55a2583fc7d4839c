/*
 * Fetches the user's groups. It posts the login token to the group list URL, turns the reply into
 * GroupBean objects and hands them to the attached view, or calls the view's onError on failure.
 */
package com.dorromex.treevideo.ui.huanxin.group

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class GroupPresent : GroupContract.Present() {
    override fun getGroups() {
        val map = HashMap<String, Any?>()
        map["token"] = LoginUtils.getToken()

        // getMContext()!! throws if no context is set, so this must run while the presenter is
        // attached.
        Net.post(getMContext()!!, UrlUtils.groupList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // The reply is parsed only while a view is attached, so a detached presenter does
                // no conversion work.
                if (mView != null) {
                    // fastjson writes t back to JSON text, which is then read as an ArrayList of
                    // GroupBean.
                    val list = Convert.fromJson<List<GroupBean>>(JSON.toJSONString(t), object : TypeToken<ArrayList<GroupBean>>() {}.type)
                    mView!!.onGroupsSuccess(list)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
