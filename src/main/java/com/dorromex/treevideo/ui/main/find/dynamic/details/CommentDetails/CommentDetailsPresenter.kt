/*
 * Sends the screen's two network requests and passes their results to the attached view.
 * getCommentList posts the comment id and page number, then parses the response into a replyBean.
 * replyComment posts a reply and hands the server's info message to commentSuccess. Both requests
 * call the view's onError on failure. mContext must be set when either method is called.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details.CommentDetails

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean

class CommentDetailsPresenter : CommentDetailsContract.Present() {

    /**
     * Only comment_id, content and to_uid go into the request body. The type, reply_type and
     * reply_id parameters are not sent.
     */
    override fun replyComment(type:Int,comment_id: String, reply_type: String, reply_id: String, content: String, to_uid: String) {
        var map = hashMapOf<String, Any>()
        map["comment_id"] = comment_id
        map["content"] = content
        map["to_uid"] = to_uid
        Net.post(mContext!!, UrlUtils.replyComments, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.commentSuccess(info!!)

            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })

    }


    override fun getCommentList(id: String, p: Int) {
        var map = hashMapOf<String, Any>()
        map["id"] = id
        map["p"] = p
        val url =  UrlUtils.getDynamicCommentInfo
        Net.post(mContext!!, url, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                // If no view is attached, the response is dropped.
                mView?.let {
                    // The response data arrives as an untyped object. It is turned back into a
                    // JSON string with fastjson so that Convert can parse it into a replyBean,
                    // using the Gson TypeToken for the target type.
                    val json = JSON.toJSONString(data)
                    val type = object : TypeToken<CommentBean.replyBean>() {}.type
                    val homRecommendBean = Convert.fromJson<CommentBean.replyBean>(json, type)
                    it.getCommentListSuccess(homRecommendBean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }





}
