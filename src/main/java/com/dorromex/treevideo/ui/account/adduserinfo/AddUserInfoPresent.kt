/*
 * Implements the contract's presenter with OkGo POST requests and hands the parsed results to the
 * attached view. Regist copies every form field into one HttpParams and posts it to
 * perfectRegister. The two lookups each send a single key and echo the caller's type back to the
 * view. Every success handler calls the view only when both the response and its data are
 * non-null. A reply with null data therefore produces no view call at all.
 */
package com.dorromex.treevideo.ui.account.adduserinfo

import android.content.Context
import com.dorromex.treevideo.base.BaseKPresenter
import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class AddUserInfoPresent(context: Context): BaseKPresenter<AddUserInfoContract.View>(context),AddUserInfoContract.Presenter {
    override fun Regist(
        mobile: String,
        code: String,
        password: String,
        invitation_code: String,
        avatar: String,
        nickname: String,
        sex: String,
        country: String,
        province: String,
        city: String,
        age: String,
        hobby: String,
        orientation: String,
        attributes: String,
        profession: String,
        education: String,
        signature: String,
        real_name: String,
        phone: String,
        add_country: String,
        add_province: String,
        add_city: String,
        district: String,
        detail: String,
        post_code: String,
        lng: String,
        lat: String,
        iscustomoccupation: Boolean
    ) {

        val params = HttpParams()

        params.put("mobile",mobile)
        params.put("code",code)
        params.put("password",password)
        params.put("invitation_code",invitation_code)
        params.put("avatar",avatar)
        params.put("nickname",nickname)
        params.put("sex",sex)
        params.put("province",province)
        params.put("city",city)
        params.put("age",age)
        params.put("hobby",hobby)
        params.put("orientation",orientation)
        params.put("country",country)
        params.put("attributes",attributes)
        params.put("profession",profession)
        // For a custom occupation the same text is sent twice, under both profession and
        // profession_name. Otherwise only profession is sent.
        if (iscustomoccupation){
            params.put("profession_name",profession)
        }
        params.put("education",education)
        params.put("signature",signature)
        params.put("real_name",real_name)
        params.put("phone",phone)
        params.put("add_country",add_country)
        params.put("add_province",add_province)
        params.put("add_city",add_city)
        params.put("district",district)
        params.put("detail",detail)
        params.put("post_code",post_code)
        params.put("lng",lng)
        params.put("lat",lat)

        // The view is the request tag, which is the key OkGo uses to cancel requests by tag.
        OkGo.post<BaseResponse<UserInfoBean>>(UrlUtils.perfectRegister)
            .tag(mRootView)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserInfoBean>>(mContext, true){
                override fun onSuccess(success: BaseResponse<UserInfoBean>?) {
                    // A null body or null data skips the view entirely, so neither onRegistSuccess
                    // nor onRegistFail fires.
                    success?.run {
                        data?.run {
                            mRootView?.onRegistSuccess(this)
                        }
                    }
                }

                override fun onError(response: Response<BaseResponse<UserInfoBean>>?) {
                    // The base handling runs first. toString on a nullable turns a missing
                    // response, exception or message into the literal text "null", so the view
                    // never receives a Kotlin null.
                    super.onError(response)
                    mRootView?.onRegistFail(response?.exception?.message.toString())
                }
            })
    }

    /**
     * type is never sent to the server. It only travels back unchanged with the list so the view
     * can route the result.
     */
    override fun getDictionaryList(type_key: String, type : String) {
        OkGo.post<BaseResponse<List<HobbyBean>>>(UrlUtils.getDictionaryList)
            .tag(mRootView)
            .params("type_key",type_key)
            .execute(object : JsonCallback<BaseResponse<List<HobbyBean>>>(mContext, true){
                override fun onSuccess(success: BaseResponse<List<HobbyBean>>?) {
                    success?.run {
                        data?.run {
                            mRootView?.getDictionaryListSuccess(this,type)
                        }
                    }
                }

            })
    }

    /**
     * pid is the only posted value. The Int type returns untouched with the list so the view can
     * tell apart several region requests in flight.
     */
    override fun getRegionList(pid: String, type: Int) {
        OkGo.post<BaseResponse<List<AreaBean>>>(UrlUtils.getRegionList)
            .tag(mRootView)
            .params("pid",pid)
            .execute(object : JsonCallback<BaseResponse<List<AreaBean>>>(mContext, true){
                override fun onSuccess(success: BaseResponse<List<AreaBean>>?) {
                    success?.run {
                        data?.run {
                            mRootView?.getRegionListSuccess(this,type)
                        }
                    }
                }

            })
    }
}
