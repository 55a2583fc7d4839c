/*
 * Sends requests about one dynamic to the server and hands the results to the attached view. Each
 * method builds a parameter map with the login token and the dynamic id, then posts it through
 * Net.post. On success, the callback either parses the data into a bean or forwards the server's
 * info string to mView. On failure it calls mView.onError. Results are dropped when mView is null,
 * and mContext must be set before any call because it is force-unwrapped.
 */
package com.dorromex.treevideo.ui.main.mine.mydynamics.dynamicdetail

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import java.lang.reflect.Type

class DynamicDetailsPresenter : DynamicDetailsContract.Present() {

    /**
     * 动态详情
     */
    override fun myDynamicInfo(id: String) {
        // The keys token and id make up the request body. The UrlUtils constant passed to Net.post
        // chooses the endpoint.
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id

        Net.post(mContext!!, UrlUtils.myDynamicInfo, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // The untyped result t is written back to JSON with fastjson and then read by
                    // Convert with a Gson type. This turns it into a DynamicDetailsBean whose
                    // fields are filled by matching JSON names.
                    val jsonString = JSON.toJSONString(t)

                    // The empty anonymous subclass keeps the generic type available at runtime, so
                    // Convert knows which bean to build.
                    val type: Type = object : TypeToken<DynamicDetailsBean>() {

                    }.getType()

                    val bean: DynamicDetailsBean = Convert.fromJson(jsonString,type)

                    mView!!.myDynamicInfoSuccess(bean)
                }
            }

            override fun onError(apiException: Throwable?) {
                if (mView != null) {
                    // The throwable is not passed on, so the view only learns that the request
                    // failed.
                    mView!!.onError()
                }
            }

        })
    }

    /**
     * 删除动态
     */
    override fun delMyDynamic(id: String) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id


        Net.post(mContext!!, UrlUtils.delMyDynamic, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // Deletion sends no data to parse. Only the info message from the response
                    // reaches the view.
                    mView!!.onDelMyDynamic(info!!)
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
     * 动态点赞列表
     */
    override fun getDynamicLikeList(id: String, p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        // p is sent unchanged under the key p, next to id. A different p therefore asks for a
        // different slice of the same dynamic's like list.
        map["p"] = p


        Net.post(mContext!!, UrlUtils.getDynamicLikeList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    val jsonString = JSON.toJSONString(t)

                    val type: Type = object : TypeToken<LikeBean>() {

                    }.getType()

                    // The like response is parsed the same way as the detail response, but into
                    // LikeBean.
                    val bean: LikeBean = Convert.fromJson(jsonString,type)

                    mView!!.onGetDynamicLikeList(bean)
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
     * 动态点赞
     */
    override fun dynamicLike(id: String) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id


        Net.post(mContext!!, UrlUtils.dynamicLike, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    // Like, like delete, forwards just the server's info message rather than a
                    // parsed bean.
                    mView!!.onDynamicLike(info!!)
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
     * 动态收藏列表
     */
    override fun getDynamicCollectionList(id: String, p: Int) {
        val map = HashMap<String, Any>()
        map["token"] = LoginUtils.getToken()
        map["id"] = id
        map["p"] = p


        Net.post(mContext!!, UrlUtils.getDynamicCollectionList, map, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                if (mView != null) {
                    val jsonString = JSON.toJSONString(t)

                    val type: Type = object : TypeToken<CollectBean>() {

                    }.getType()

                    // The collection list is parsed the same way, this time into CollectBean.
                    val bean: CollectBean = Convert.fromJson(jsonString,type)

                    mView!!.onGetDynamicCollectionList(bean)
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
