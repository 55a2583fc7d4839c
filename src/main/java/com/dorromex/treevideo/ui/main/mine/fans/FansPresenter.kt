/*
 * Sends the fans screen's two requests through Net.post, using the context given to
 * BaseKPresenter, and reports successes to mRootView. attentionUser posts a uid and returns only
 * the server's info text. myAttentionList posts type and page and parses the payload into an
 * ArrayList<FansBean>. Both onError bodies are empty, and the safe call on mRootView drops any
 * response that arrives while it is null.
 */
package com.dorromex.treevideo.ui.main.mine.fans

import android.content.Context
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class FansPresenter(context: Context) : BaseKPresenter<FansContract.View>(context), FansContract.Presenter {
    override fun attentionUser(uid: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["uid"] = uid
        Net.post(mContext, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {

                mRootView?.onAttentionUser(info!!)
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }


    override fun myAttentionList(type: String, p: Int) {

        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        map["p"] = p
        Net.post(mContext, UrlUtils.myAttentionList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // The payload is re-serialized with fastjson, then parsed by Convert. The
                // TypeToken subclass keeps the FansBean element type at runtime.
                mRootView?.onMyAttentionList(Convert.fromJson(JSON.toJSONString(data), object : TypeToken<ArrayList<FansBean>>() {

                }.type))
            }

            override fun onError(apiException: Throwable?) {
            }

        })

    }
}
