/*
 * Implements the edit-address presenter with OkGo POST requests. Each method sends form parameters
 * and tags the request with the current view. When a response parses, it hands the payload to one
 * View callback. Saving and loading also send the login token, while region lookup sends only pid.
 * A response whose info or data is null triggers no callback. mContext must be set before any
 * call, because each request dereferences it with !!.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.address.editaddress

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.ui.account.adduserinfo.AreaBean
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class EditAddressPresent : EditAddressContract.Present() {
    override fun editUserAddress(id:String,real_name:String,phone:String,province:String,city:String,district:String,detail:String,post_code:String) {
        // Sends each address field under the same key the bean uses, except the province, city and
        // district id fields, which are not sent.
        OkGo.post<BaseResponse<Void>>(UrlUtils.saveAddress)
            .tag(mView)
            .params("token",LoginUtils.getToken())
            .params("id",id)
            .params("real_name",real_name)
            .params("phone",phone)
            .params("province",province)
            .params("city",city)
            .params("district",district)
            .params("detail",detail)
            .params("post_code",post_code)
            .execute(object :JsonCallback<BaseResponse<Void>>(mContext!!,true){
                // The body type is Void, so success reports the server's info message rather than
                // any data.
                override fun onSuccess(remoteD: BaseResponse<Void>?) {
                    remoteD?.info?.let {
                        mView?.editAddressSuccess(it)
                    }
                }
            })
    }

    override fun getUserAddress() {
        OkGo.post<BaseResponse<EditAddressBean>>(UrlUtils.userAddress)
            .tag(mView)
            .params("token",LoginUtils.getToken())
            .execute(object :JsonCallback<BaseResponse<EditAddressBean>>(mContext!!,true){
                // Only a non-null data object reaches the view. An empty or failed body leaves the
                // screen unchanged.
                override fun onSuccess(remoteD: BaseResponse<EditAddressBean>?) {
                    remoteD?.data?.let {
                        mView?.getUserAddressSuccess(it)
                    }
                }
            })
    }

    /**
     * type is not sent to the server. The callback captures it and passes it back with the list,
     * so replies can be matched to their level.
     */
    override fun getRegionList(pid: String,type:Int) {
        OkGo.post<BaseResponse<List<AreaBean>>>(UrlUtils.getRegionList)
            .tag(mView)
            .params("pid",pid)
            .execute(object :JsonCallback<BaseResponse<List<AreaBean>>>(mContext!!,true){
                override fun onSuccess(remoteD: BaseResponse<List<AreaBean>>?) {
                    remoteD?.data?.let {
                        mView?.getRegionListSuccess(it,type)
                    }
                }
            })
    }


}
