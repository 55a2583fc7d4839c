/*
 * Sends each information-screen request as a POST through Net with a HashMap of fields, and hands
 * the outcome back to the attached view. Every request except getList carries the login token;
 * getList adds the uid only when logged in. On success, the list calls serialize the untyped
 * result to JSON with fastjson and parse it again into typed beans through the TypeToken
 * subclasses. The other calls pass the server message on. mContext must be set before any call,
 * and each callback checks mView first, so a view detached mid-request receives nothing.
 */
package com.dorromex.treevideo.ui.main.find.information

import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean
import com.dorromex.treevideo.utils.LoginUtils

/**
 * 资讯的presenter
 */
class InformationPresent : InformationContract.Present() {

    /**
     * Posts a gift reward for item id; gift_type, gift_num and is_anonymous go out as ints, and on
     * success the view gets the server message.
     */
    override fun dynamicReward(id: String, gift_id: String, gift_type: Int, gift_num: Int, is_anonymous: Int) {
        var params = HashMap<String, Any>()
        params.put("token", LoginUtils.token)
        params.put("id", id)
        params.put("gift_id", gift_id)
        params.put("gift_type", gift_type)
        params.put("gift_num", gift_num)
        params.put("is_anonymous", is_anonymous)

        Net.post(mContext!!, UrlUtils.newsRewardGift, params, object : Net.Callback {
            override fun onSuccess(t: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.dynamicRewardSuccess(msg!!)
                }
            }

            // Every failure goes to the view's generic onError; the Throwable itself is not passed
            // on.
            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    mView!!.onError()
                }
            }
        })
    }

    override fun dialogMyGiftList(p: Int) {
        var params = HashMap<String, Any>()
        params.put("token", LoginUtils.token)
        params.put("p", p)
        Net.post(mContext!!, UrlUtils.getMYGiftList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, msg: String?) {
                if (mView != null) {
                    // t arrives as an already parsed object, so it is serialized back to a JSON
                    // string and parsed again with the token's type to get GiftListBean items.
                    var list = Convert.fromJson<List<GiftListBean>>(JSON.toJSONString(t), DialogMyGiftListType().type)
                    mView!!.dialogMyGiftListSuccess(list)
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
     * Same flow as dialogMyGiftList, but against getRewardGiftList and reporting to
     * dialogRewardGiftListSuccess.
     */
    override fun dialogRewardGiftList(p: Int) {
        var params = HashMap<String, Any>()
        params.put("token", LoginUtils.token)
        params.put("p", p)
        Net.post(mContext!!, UrlUtils.getRewardGiftList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, msg: String?) {
                if (mView != null) {
                    var list = Convert.fromJson<List<GiftListBean>>(JSON.toJSONString(t), DialogRewardGiftListType().type)
                    mView!!.dialogRewardGiftListSuccess(list)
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
     * Posts the comment content for item id and reports the server message back to the view.
     */
    override fun commentDynamic(id: String, content: String) {
        var params = HashMap<String, Any>()
        params.put("token", LoginUtils.token)
        params.put("id", id)
        params.put("content", content)
        Net.post(mContext!!, UrlUtils.addCommentNews, params, object : Net.Callback {
            override fun onSuccess(t: Any?, msg: String?) {
                if (mView != null) {
                    mView!!.commentSuccess(msg!!)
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
     * The filter values are sent unchanged as strings, only p is sent as an Int, and unlike the
     * other requests no token is included.
     */
    override fun getList(sex: String, min_age: String, max_age: String, area: String, is_translation: String, city: String, p: Int) {
        var params = HashMap<String, Any>()
        params.put("sex", sex)
        params.put("min_age", min_age)
        params.put("max_age", max_age)
        params.put("area", area)
        params.put("is_translation", is_translation)
        params.put("city", city)
        // Logged-out users get the list without a uid field.
        if (LoginUtils.isLogin) {
            params.put("uid", LoginUtils.getUserInfo()?.uid.toString())
        }
        params.put("p", p)
        Net.post(mContext!!, UrlUtils.nearbyList, params, object : Net.Callback {
            override fun onSuccess(t: Any?, msg: String?) {
                if (mView != null) {
                    // Same reparse step as the gift lists, producing InformationBean items for
                    // getDataListSuccess.
                    var list = Convert.fromJson<List<InformationBean>>(JSON.toJSONString(t), GetListType().type)
                    mView!!.getDataListSuccess(list)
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
