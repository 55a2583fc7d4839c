/*
 * Sends the video-play screen's requests and hands each result to the attached view. Each method
 * puts its form fields in a HashMap and posts it with Net.post, using mContext, which must be
 * non-null. On success it passes either the server's info message or a bean parsed from the
 * response data to the matching View callback. Every failure goes to the view's onError. The
 * callbacks check mView first because the view may have been detached before the response arrives.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.utils.LoginUtils

class VideoPlayFragmentPresent : VideoPlayFragmentContract.Present() {

    /**
     * Sends comment_id, content and to_uid to UrlUtils.replyComments and passes the info text back
     * to the view unchanged.
     */
    override fun replyComment(comment_id: String, content: String, to_uid: String) {

        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        map["content"] = content
        map["to_uid"] = to_uid
        Net.post(mContext!!, UrlUtils.replyComments, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                mView?.replyCommentSuccess(info!!)
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }

        })
    }

    /**
     * Likes the comment with this id and forwards the server's info message to likeCommentSuccess.
     */
    override fun likeComment(comment_id: String) {
        val map = HashMap<String, Any>()
        map["comment_id"] = comment_id
        Net.post(mContext!!, UrlUtils.commentLike, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.likeCommentSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }

        })
    }

    /**
     * Fetches page p of the comments for the item with this id. The view gets back a CommentBean,
     * not a raw list.
     */
    override fun getCommentList(id: String, p: Int) {
        val map = HashMap<String, Any>()
        // The uid field is sent only when a user is logged in, so anonymous requests carry just id
        // and p.
        if (LoginUtils.isLogin()) {
            map["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        }
        map["id"] = id
        map["p"] = p
        Net.post(mContext!!, UrlUtils.getCommentList, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    // The untyped response data is turned back into JSON text with fastjson and
                    // then parsed into a typed bean through Convert. This round trip is how the
                    // typed bean is built.
                    val json = JSON.toJSONString(data)
                    // The anonymous TypeToken subclass keeps the generic type at runtime so the
                    // parser knows which class to build.
                    val listType = object : TypeToken<CommentBean>() {

                    }.type
                    val bean = Convert.fromJson<CommentBean>(json, listType)
                    mView!!.getCommentListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Posts content as a new comment on the item with this id and forwards the info message to
     * commentSuccess.
     */
    override fun commentDynamic(id: String, content: String) {
        val map = HashMap<String, Any>()
        map["id"] = id
        map["content"] = content
        Net.post(mContext!!, UrlUtils.addCommentDynamic, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.commentSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }

        })
    }

    override fun myDynamicLike(commentid: String) {
        val map = HashMap<String, Any>()
        // The commentid argument is sent under the key id, and the request goes to
        // UrlUtils.dynamicLike, not to the comment-like endpoint.
        map["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onMyDynamicLike(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }

        })
    }

    override fun attentionUser(uid: Int) {
        val map = HashMap<String, Any>()
        // The uid is sent here as an Int. getVideoInfo and getCommentList send uid as a string.
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.attentionUserSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }

        })
    }

    /**
     * Loads one video's details by id. It uses the same optional-uid and JSON round-trip pattern
     * as getCommentList, but parses into a VideoPlayBean.
     */
    override fun getVideoInfo(id: Int) {
        val map = HashMap<String, Any>()
        map["id"] = id
        if (LoginUtils.isLogin()) {
            // For example, a logged-in user with uid 42 is sent as the string "42".
            map["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        }
        Net.post(mContext!!, UrlUtils.getVideoInfo, map, object : Net.Callback {
            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    val json = JSON.toJSONString(data)
                    val listType = object : TypeToken<VideoPlayBean>() {

                    }.type
                    val bean = Convert.fromJson<VideoPlayBean>(json, listType)
                    mView!!.getDataSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }

        })
    }
}
