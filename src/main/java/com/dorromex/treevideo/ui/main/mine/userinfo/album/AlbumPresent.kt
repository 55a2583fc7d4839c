/*
 * Sends the signed-in user's album requests: delete, add and list, each as an OkGo POST carrying
 * the login token. Each callback passes a result to the attached view only when the response field
 * it needs is non-null. Delete and save pass back the response's info text, while the list call
 * passes back its data list. All three need a context before they are called, because mContext!!
 * throws when it is null.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.album

import com.dorromex.treevideo.net.BaseResponse
import com.dorromex.treevideo.net.JsonCallback
import com.dorromex.treevideo.net.UrlUtils
import com.dorromex.treevideo.utils.LoginUtils
import com.lzy.okgo.OkGo

class AlbumPresent : AlbumContract.Present(){

    override fun deleteAlbum(ids: String) {
        // Tagging with mView lets OkGo cancel every request carrying that tag as a group.
        OkGo.post<BaseResponse<Void>>(UrlUtils.deleteUserAlbum)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("ids", ids)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // If the response or its info is null, the view gets no success callback
                        // at all.
                        response?.info?.let {
                            mView?.deleteSuccess(it)
                        }
                    }
                })
    }

    override fun saveAlbum(picture: String) {
        OkGo.post<BaseResponse<Void>>(UrlUtils.addUserAlbum)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .params("picture", picture)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<Void>?) {
                        response?.info?.let {
                            mView?.saveSuccess(it)
                        }
                    }
                })
    }

    override fun getData(p: Int) {
        OkGo.post<BaseResponse<List<AlbumBean>>>(UrlUtils.userAlbum)
                .tag(mView)
                .params("token", LoginUtils.getToken())
                .execute(object : JsonCallback<BaseResponse<List<AlbumBean>>>(mContext!!, true) {
                    override fun onSuccess(response: BaseResponse<List<AlbumBean>>?) {
                        // Only data is read here, while the delete and save calls read info.
                        response?.data?.let {
                            mView?.getDataSuccess(it)
                        }
                    }
                })
    }

}
