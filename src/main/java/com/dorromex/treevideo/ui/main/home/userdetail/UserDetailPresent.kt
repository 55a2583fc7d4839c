/*
 * Sends the user detail screen's requests to the server and hands each parsed result to the
 * attached view. Most methods build a HashMap of form fields and post it with Net.post, whose
 * callback passes on either the server's info message or a decoded payload; deleteFriend and
 * reportFriend instead call OkGo directly with a JsonCallback. Payloads arrive as untyped objects,
 * so they are turned back into JSON text with fastjson and parsed into typed beans with a Gson
 * TypeToken. Callbacks reach the view only while mView is non-null, and mContext must be set
 * before any request starts, since each method dereferences it with !!.
 */
package com.dorromex.treevideo.ui.main.home.userdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class UserDetailPresent : UserDetailContract.Present() {
    companion object {
        /**
         * The gift dialog, friend removal and report endpoints are aliased once here, while the
         * other requests read their URLs from UrlUtils inline; const val requires these UrlUtils
         * members to be compile-time constants.
         */
        private const val DIALOG_GIFT_LIST_URL = UrlUtils.getRewardGiftList
        private const val DIALOG_MY_GIFT_LIST_URL = UrlUtils.getMYGiftList
        private const val GIVE_GIFT_URL = UrlUtils.giveUserGift
        private const val FRIEND_DELETE_URL = UrlUtils.deleteFriend
        private const val REPORT_USER_URL = UrlUtils.reportUser
    }


    /**
     * Loads the profile for uid; the payload is parsed as a UserDetailBean for getDataSuccess, and
     * any failure only triggers the view's generic onError.
     */
    override fun userInfo(uid: String) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.userInfoData, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The payload t is an untyped object, so it is written back out as a JSON
                    // string, which Gson can then read into the typed bean.
                    val data = JSON.toJSONString(t)
                    val userDetailBean = Convert.fromJson<UserDetailBean>(data, object : TypeToken<UserDetailBean>() {}.type)
                    (mView as UserDetailContract.View).getDataSuccess(userDetailBean)
                }
            }
        })
    }

    /**
     * Posts only the uid, with no token field, unlike addFriend; on success the view receives the
     * server's info message, not the payload.
     */
    override fun followUser(uid: String) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.attentionUser, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).followUserSuccess(info!!)
            }

        })
    }

    override fun addFriend(uid: String) {
        val map = HashMap<String, Any>()
        // The login token goes along with the target uid for the friend request.
        map["token"] = LoginUtils.getToken()
        map["uid"] = uid
        Net.post(mContext!!, UrlUtils.applyAddFriend, map, object : Net.Callback {
            // Failures are passed to the view's error handler.
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).addFriendSuccess(info!!)
            }

        })
    }

    /**
     * Fetches another user's task list for the given status and parses the payload into an
     * ArrayList of RecommendBean.
     */
    override fun getTaskData(uid: String, status: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = uid
        map["status"] = status
        Net.post(mContext!!, UrlUtils.other_task_list, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
            }

            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null)
                    // mView is called here without the cast the other callbacks use, so its
                    // declared type must already expose getTaskDataSuccess.
                    mView!!.getTaskDataSuccess(
                        Convert.fromJson<java.util.ArrayList<RecommendBean>>(
                            JSON.toJSONString(data),
                            object : TypeToken<java.util.ArrayList<RecommendBean>>() {}.type
                        ) as java.util.ArrayList<RecommendBean>
                    )
            }
        })
    }

    /**
     * Posts through OkGo with the request tagged by the view, so requests can be cancelled by that
     * tag; no error callback is overridden, and the view hears back only when the response carries
     * an info message.
     */
    override fun deleteFriend(uid: String) {
        OkGo.post<BaseResponse<Void>>(FRIEND_DELETE_URL)
            .tag(mView)
            .params("token", LoginUtils.getToken())
            .params("uid", uid)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, false) {
                override fun onSuccess(baseResponse: BaseResponse<Void>?) {
                    // A null response or a null info skips the view call, so the !! on the next
                    // line does not throw.
                    if (null != baseResponse?.info)
                        mView?.deleteFriendSuccess(baseResponse.info!!)
                }
            })
    }

    /**
     * Follows the same OkGo flow as deleteFriend against the report endpoint, sending the token
     * and uid and forwarding the info message to reportFriendSuccess.
     */
    override fun reportFriend(uid: String) {
        OkGo.post<BaseResponse<Void>>(REPORT_USER_URL)
            .tag(mView)
            .params("token", LoginUtils.getToken())
            .params("uid", uid)
            .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, false) {
                override fun onSuccess(baseResponse: BaseResponse<Void>?) {
                    if (null != baseResponse?.info)
                        mView?.reportFriendSuccess(baseResponse.info!!)
                }
            })
    }

    /**
     * Posts an empty field map; the payload is parsed as an Int and handed to the view as text, so
     * a payload of 3 reaches onSetGreetNumsSuccess as "3".
     */
    override fun setGreetNums() {
        val map = HashMap<String, Any>()
        Net.post(mContext!!, UrlUtils.setGreetNums, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    val num = Convert.fromJson<Int>(
                        JSON.toJSONString(t),
                        object : TypeToken<Int>() {}.type
                    ) as Int
                    (mView as UserDetailContract.View).onSetGreetNumsSuccess(num.toString())
                }
            }

        })
    }
    /**
     * The commentid argument is sent under the field name id, and the server's info message is
     * forwarded to onMyDynamicLike.
     */
    override fun myDynamicLike(commentid: String) {
        val map = HashMap<String, Any>()
        map["id"] = commentid
        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onMyDynamicLike(info!!)
            }
        })
    }

    /**
     * Sends p under the field of the same name together with the login token, and parses the
     * payload into an ArrayList of GiftListBean for dialogRewardGiftListSuccess.
     */
    override fun dialogRewardGiftList(p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["p"] = p
        Net.post(mContext!!, DIALOG_GIFT_LIST_URL, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).dialogRewardGiftListSuccess(
                        Convert.fromJson<java.util.ArrayList<GiftListBean>>(
                            JSON.toJSONString(t),
                            object : TypeToken<java.util.ArrayList<GiftListBean>>() {}.type
                        ) as java.util.ArrayList<GiftListBean>
                    )
            }
        })
    }

    /**
     * Uses the same request shape as dialogRewardGiftList against the my-gift-list endpoint; both
     * results parse into GiftListBean lists, so the two dialogs share one bean type.
     */
    override fun dialogMyGiftList(p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["p"] = p
        Net.post(mContext!!, DIALOG_MY_GIFT_LIST_URL, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).dialogMyGiftListSuccess(
                        Convert.fromJson<java.util.ArrayList<GiftListBean>>(
                            JSON.toJSONString(t),
                            object : TypeToken<java.util.ArrayList<GiftListBean>>() {}.type
                        ) as java.util.ArrayList<GiftListBean>
                    )
            }
        })
    }

    /**
     * Gives a gift to the user identified by id, which is sent under the field uid; gift_id,
     * gift_type, gift_num and is_anonymous go out exactly as passed, and the view receives the
     * server's info message.
     */
    override fun dynamicReward(
        id: String,
        gift_id: String,
        gift_type: Int,
        gift_num: Int,
        is_anonymous: Int
    ) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["uid"] = id
        map["gift_id"] = gift_id
        map["gift_type"] = gift_type
        map["gift_num"] = gift_num
        map["is_anonymous"] = is_anonymous
        Net.post(mContext!!, GIVE_GIFT_URL, map, object : Net.Callback {
            override fun onError(apiException: Throwable?) {
                if (mView != null)
                    (mView as UserDetailContract.View).onError()
            }

            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null)
                    (mView as UserDetailContract.View).dynamicRewardSuccess(info!!)
            }
        })
    }

}
