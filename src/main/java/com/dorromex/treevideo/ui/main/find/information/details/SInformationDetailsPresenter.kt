/*
 * Loads and posts data for a news-item detail screen: the item itself, its reward and comment
 * lists, new comments and replies, two gift lists, and sending a gift reward. Each method builds a
 * parameter map that always holds the login token, posts it with Net.post to a UrlUtils endpoint,
 * and answers through mView. Detail and list responses are turned back into JSON text with
 * fastjson and parsed into typed beans by Convert, while comment, reply and reward calls pass on
 * only the info string. Every failure goes to the same mView.onError, so the view cannot tell
 * which request failed. mContext must be set before any call, since each method reads it with !!
 * and throws otherwise.
 */
package com.dorromex.treevideo.ui.main.find.information.details

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.dynamic.RewardBean
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.LoginUtils

class SInformationDetailsPresenter : SInformationDetailsContract.Present() {

    override fun getDataList(id: String) {
        // The token is read at call time, so a request sent after logout carries whatever
        // LoginUtils.getToken returns then.
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "id" to id)
        Net.post(mContext!!, UrlUtils.getNewsInfo, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                // mView is checked when the response arrives, not when the request is sent; if it
                // is null by then, the result is dropped and never parsed.
                mView?.let {
                    // The payload t arrives untyped, so it is written out as JSON text and parsed
                    // again with the TypeToken type to get a typed bean; the cast throws if the
                    // parse gives back anything else.
                    val bean = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<InformationDetailsBean>() {}.type) as InformationDetailsBean
                    it.getDataListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun getRewardList(id: String, p: Int) {
        // p is passed on unchanged under the key "p", alongside the item id.
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "id" to id, "p" to p)
        Net.post(mContext!!, UrlUtils.getNewsRewardList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    val bean = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<RewardBean>() {}.type) as RewardBean
                    it.getRewardListSuccess(bean)
                }
            }

            // Network and parse errors are not told apart here; the exception is ignored and the
            // view only gets onError.
            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun getCommentList(id: String, p: Int) {
        // Same parameters as getRewardList, but posted to the comment-list endpoint and parsed as
        // CommentBean.
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "id" to id, "p" to p)
        Net.post(mContext!!, UrlUtils.getNewsCommentList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    val bean = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<CommentBean>() {}.type) as CommentBean
                    it.getCommentListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun commentDynamic(id: String, content: String) {
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "id" to id, "content" to content)
        Net.post(mContext!!, UrlUtils.addCommentNews, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // info!! throws if a successful response carries no info string.
                    it.commentSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun replyComment(comment_id: String, reply_type: String, reply_id: String, content: String, to_uid: String) {
        // All five arguments are sent as given under their own names; empty strings are not
        // filtered out.
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "comment_id" to comment_id, "reply_type" to reply_type, "reply_id" to reply_id, "content" to content, "to_uid" to to_uid)
        Net.post(mContext!!, UrlUtils.replyNewsComment, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // A reply reports through the same commentSuccess callback as a new comment.
                    it.commentSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun dialogRewardGiftList(p: Int) {
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "p" to p)
        Net.post(mContext!!, UrlUtils.getRewardGiftList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // Parsed as ArrayList<GiftListBean> and handed to the view as a read-only
                    // List.
                    val bean = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<ArrayList<GiftListBean>>() {}.type) as List<GiftListBean>
                    it.dialogRewardGiftListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun dialogMyGiftList(p: Int) {
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "p" to p)
        // Same request shape as dialogRewardGiftList, but posted to a different endpoint and
        // answered through dialogMyGiftListSuccess.
        Net.post(mContext!!, UrlUtils.getMYGiftList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    val bean = Convert.fromJson(JSON.toJSONString(t), object : TypeToken<ArrayList<GiftListBean>>() {}.type) as List<GiftListBean>
                    it.dialogMyGiftListSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }

    override fun dynamicReward(id: String, gift_id: String, gift_type: Int, gift_num: Int, is_anonymous: Int) {
        // gift_type, gift_num and is_anonymous go in as Int values, not strings.
        val params = hashMapOf<String, Any>("token" to LoginUtils.getToken(), "id" to id, "gift_id" to gift_id, "gift_type" to gift_type, "gift_num" to gift_num, "is_anonymous" to is_anonymous)
        Net.post(mContext!!, UrlUtils.newsRewardGift, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.let {
                    // Only the info string reaches the view; any payload t in the response is
                    // ignored.
                    it.dynamicRewardSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {
                mView?.let {
                    it.onError()
                }
            }
        })
    }
}
