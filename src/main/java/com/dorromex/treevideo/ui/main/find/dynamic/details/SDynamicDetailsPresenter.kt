/*
 * Sends each action of a dynamic-details screen to the server and passes the outcome back to the
 * view held in mView. Every method builds a fresh HashMap of parameters and posts it through
 * Net.post with mContext. Query callbacks turn the untyped response into a bean. Action callbacks
 * forward only the server message. Each callback drops the response when mView is null, and all
 * failures reach mView.onError() with no error detail.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.details

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.DynamicItemBean
import com.dorromex.treevideo.ui.main.find.dynamic.LikeBean
import com.dorromex.treevideo.ui.main.home.findtrans.transdetail.TransDetailBean
import com.dorromex.treevideo.utils.LoginUtils

/**
 * Holds no state of its own; every call depends on mContext and mView from the Present base, and
 * mContext must be non-null before any request, since each method dereferences it with !!.
 */
class SDynamicDetailsPresenter : SDynamicDetailsContract.Present() {
    /**
     * Requests one page of likes for the dynamic id; p goes out as the caller gives it, so paging
     * is driven entirely by the caller.
     */
    override fun getLikeList(id: String, p: Int) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["p"] = p
        Net.post(mContext!!, UrlUtils.getLikeList, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    // data arrives as Any?, so it is written back to JSON text with fastjson and
                    // read again with Gson's TypeToken, which is how a map-shaped response becomes
                    // a typed LikeBean.
                    val json = JSON.toJSONString(data)
                    val resultBean = Convert.fromJson<LikeBean>(
                        json,
                        object : TypeToken<LikeBean?>() {}.type
                    )
                    mView!!.getLikeListSuccess(resultBean)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Posts a reply to comment_id addressed to to_uid; the three values go out unchanged as
     * strings.
     */
    override fun replyComment(comment_id: String, content: String, to_uid: String) {
        val params = HashMap<String, Any>()
        params["comment_id"] = comment_id
        params["content"] = content
        params["to_uid"] = to_uid
        Net.post(mContext!!, UrlUtils.replyComments, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    // A success with a null msg throws at msg!! instead of reaching the view; the
                    // same holds for every callback here that forwards msg.
                    mView!!.replyCommentSuccess(msg!!)
                }
            }

            // Failures here reach the view through mView.onError(), as for the other
            // requests.
            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Unlike the other lookups, uid is sent as an Int, so the parameter map carries a number
     * rather than text for this key.
     */
    override fun getTransDetail(uid: Int) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        Net.post(mContext!!, UrlUtils.getinfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    // Same fastjson-to-Gson round trip as the like list, here producing a
                    // TransDetailBean.
                    val json = JSON.toJSONString(data)
                    val resultBean = Convert.fromJson<TransDetailBean>(
                        json,
                        object : TypeToken<TransDetailBean?>() {}.type
                    )
                    mView!!.getTransDetailSuccess(resultBean)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Posts an empty parameter map, so the request carries no fields of its own.
     */
    override fun setGreetNums() {
        val params = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.setGreetNums, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    val json = JSON.toJSONString(data)
                    // The response is parsed as a single Int, not a bean.
                    val resultBean = Convert.fromJson<Int>(
                        json,
                        object : TypeToken<Int?>() {}.type
                    )
                    // The view receives the count as text, so a parsed 3 reaches it as "3".
                    mView!!.onSetGreetNumsSuccess(resultBean.toString())
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Sends only the dynamic id; the view gets the server's message, not any data.
     */
    override fun noLikeDynamic(id: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        Net.post(mContext!!, UrlUtils.notInterested, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.onNoLikeDynamicSuccess(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * The only method here that puts LoginUtils.token into the parameters itself, next to the
     * dynamic id.
     */
    override fun reportDynamic(id: String) {
        val params = HashMap<String, Any>()
        params["token"] = LoginUtils.token
        params["id"] = id
        Net.post(mContext!!, UrlUtils.setReportDynamic, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.reportDynamicSuccess(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * The argument is named commentid but goes out under the key "id", the same key the other
     * dynamic calls use.
     */
    override fun myDynamicLike(commentid: String) {
        val params = HashMap<String, Any>()
        params["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.onMyDynamicLike(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * As in myDynamicLike, commentid is sent as "id", and success forwards only msg to the view.
     */
    override fun delMyDynamic(commentid: String) {
        val params = HashMap<String, Any>()
        params["id"] = commentid
        Net.post(mContext!!, UrlUtils.delMyDynamic, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.onDelMyDynamic(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Unlike myDynamicLike, the target goes out under "comment_id", the key replyComment also
     * uses.
     */
    override fun likeComment(comment_id: String) {
        val params = HashMap<String, Any>()
        params["comment_id"] = comment_id
        Net.post(mContext!!, UrlUtils.commentLike, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.likeCommentSuccess(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Adds a comment with content to dynamic id; the view only learns the message, so it must
     * reload the list itself if it wants to show the new entry.
     */
    override fun commentDynamic(id: String, content: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["content"] = content
        Net.post(mContext!!, UrlUtils.addCommentDynamic, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.commentSuccess(msg!!)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun getCommentList(id: String, p: Int) {
        val params = HashMap<String, Any>()
        // uid is added only when logged in. If getUserInfo() returns null, the safe call gives
        // null and toString() turns it into the text "null", which is then sent.
        if (LoginUtils.isLogin()) {
            params["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        }
        params["id"] = id
        params["p"] = p
        Net.post(mContext!!, UrlUtils.getCommentList, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    val json = JSON.toJSONString(data)
                    // The page of comments is parsed into one CommentBean through the same JSON
                    // round trip as the other queries.
                    val resultBean = Convert.fromJson<CommentBean>(
                        json,
                        object : TypeToken<CommentBean?>() {}.type
                    )
                    mView!!.getCommentListSuccess(resultBean)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    /**
     * Loads the single dynamic by id, adding uid under the same login rule as getCommentList.
     */
    override fun getDataList(id: String) {
        val params = HashMap<String, Any>()
        params["id"] = id
        if (LoginUtils.isLogin()) {
            params["uid"] = LoginUtils.getUserInfo()?.uid.toString()
        }
        Net.post(mContext!!, UrlUtils.getDynamicInfo, params, object : Net.Callback {
            override fun onSuccess(data: Any?, msg: String?) {
                if (mView != null) {
                    // The response is re-serialized and parsed into a DynamicItemBean before it is
                    // handed to getDataListSuccess.
                    val json = JSON.toJSONString(data)
                    val resultBean = Convert.fromJson<DynamicItemBean>(
                        json,
                        object : TypeToken<DynamicItemBean?>() {}.type
                    )
                    mView!!.getDataListSuccess(resultBean)
                }
            }

            override fun onError(error: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }
}
