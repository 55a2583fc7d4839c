/*
 * Fetches a user's profile by chat username. It posts the saved login token and the username
 * through OkGo and passes the parsed UserProfileModel to the view. Only success is handled here,
 * and errors are left to JsonCallback.
 */
package com.dorromex.treevideo.ui.huanxin.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dorromex.treevideo.net.BaseResponse;
import com.dorromex.treevideo.net.JsonCallback;
import com.dorromex.treevideo.net.UrlUtils;
import com.dorromex.treevideo.ui.huanxin.contract.UserProfileContract;
import com.dorromex.treevideo.ui.huanxin.model.UserProfileModel;
import com.dorromex.treevideo.utils.PreferencesUtils;
import com.dorromex.treevideo.utils.utilcode.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

/**
 * 用户详情
 */
public class UserProfilePresenter implements UserProfileContract.Presenter {
    Context context;
    UserProfileContract.View mView;

    public UserProfilePresenter(Context context, UserProfileContract.View mView) {
        this.context = context;
        this.mView = mView;

    }

    @Override
    public void getUserInfoByEmchat(String emchat_username) {
        HttpParams httpParams = new HttpParams();
        // An empty string is sent when no token is stored, so the request still goes out and the
        // server decides how to answer.
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        httpParams.put("emchat_username", emchat_username);
        OkGo.<BaseResponse<UserProfileModel>>post(UrlUtils.getUserInfoByEmchat)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<UserProfileModel>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<UserProfileModel> response) {
                        if (null != mView) {
                            // The view receives the data payload without the info message, and is
                            // called only when the view given to the constructor is not null.
                            mView.onGetUserInfoByEmchat(response.getData());
                        }
                    }
                });
    }
}
