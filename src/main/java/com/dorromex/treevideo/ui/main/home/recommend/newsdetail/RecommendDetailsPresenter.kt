/*
 * Posts request parameters through Net and hands each outcome to the attached view. On success the
 * view gets either the server's info message or a converted detail bean, and any error calls the
 * view's onError. mContext must be set before either call, since both assert it is non-null.
 */
package com.dorromex.treevideo.ui.main.home.recommend.newsdetail

import com.alibaba.fastjson.JSON
import com.dorromex.drink.util.Convert
import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class RecommendDetailsPresenter: RecommendDetailsContract.Present() {
    override fun applyTask(task_id: String) {
        val params = HashMap<String, Any>()
        params["task_id"] = task_id
        Net.post(
            mContext!!, UrlUtils.task_signup, params,
            object : Net.Callback {
                override fun onSuccess(t: Any?, info: String?) {
                    mView?.applyTaskSuccess(info!!)
                }

                override fun onError(apiException: Throwable?) {
                    mView?.onError()
                }

            })
    }

    override fun getNewsDetail(type: Int, id: Int) {
        val params = HashMap<String, Any>()
        // Type 0 sends the id as thematic_id to the thematic endpoint, and any other type, e.g. 3,
        // sends article_id to the article endpoint.
        params[if (type == 0) "thematic_id" else "article_id"] = id
        Net.post(mContext!!, if (type == 0) UrlUtils.thematicInfo else UrlUtils.articleInfo, params, object : Net.Callback {
            override fun onSuccess(t: Any?, info: String?) {
                mView?.getNewsDetailSuccess(Convert.fromJson(JSON.toJSONString(t), NewsDetailsBean::class.java))
            }

            override fun onError(apiException: Throwable?) {
                mView?.onError()
            }
        })
    }
}
