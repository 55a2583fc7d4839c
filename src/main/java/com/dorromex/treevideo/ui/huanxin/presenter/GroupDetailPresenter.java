/*
 * Performs the three network calls for the group detail screen: saving a new group logo, loading
 * the group's info, and looking up a user profile by chat username. Each call builds form
 * parameters that start with the saved login token, posts them to its UrlUtils endpoint through
 * OkGo, and on success forwards either the response message or its data to the matching view
 * callback. The view and context are supplied once in the constructor and shared by every request.
 */
package com.dorromex.treevideo.ui.huanxin.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dorromex.treevideo.net.BaseResponse;
import com.dorromex.treevideo.net.JsonCallback;
import com.dorromex.treevideo.net.UrlUtils;
import com.dorromex.treevideo.ui.account.UserInfoBean;
import com.dorromex.treevideo.ui.huanxin.contract.GroupDetailContract;
import com.dorromex.treevideo.ui.huanxin.model.GroupModel;
import com.dorromex.treevideo.utils.PreferencesUtils;
import com.dorromex.treevideo.utils.utilcode.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

/**
 * 群详情
 */
public class GroupDetailPresenter implements GroupDetailContract.Presenter {
    Context context;
    GroupDetailContract.View mView;

    public GroupDetailPresenter(Context context, GroupDetailContract.View mView) {
        this.context = context;
        this.mView = mView;

    }

    @Override
    public void saveGroupInfo(String group_hx, String group_logo) {
        // The group is identified by its chat-service id under the key group_emchat_id, and only
        // the logo value is sent with it.
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        httpParams.put("group_emchat_id", group_hx);
        httpParams.put("group_logo", group_logo);
        OkGo.<BaseResponse<Void>>post(UrlUtils.saveGroupInfo)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<Void>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<Void> response) {
                        if (null != mView) {
                            // Saving yields no data, so the view receives the response's info
                            // message, which it can show to the user.
                            mView.onSaveGroupInfo(response.getInfo());
                        }
                    }
                });
    }

    @Override
    public void getGroupInfo(String group_hx) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        httpParams.put("group_emchat_id", group_hx);
        // Uses the same endpoint and parameters as GroupChangeOwnerPresenter.getMemeberList, so
        // both screens receive the same GroupModel shape.
        OkGo.<BaseResponse<GroupModel>>post(UrlUtils.getGroupInfo)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<GroupModel>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<GroupModel> response) {
                        if (null != mView) {
                            mView.onGetGroupInfo(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getUserInfoByEMid(String emchat_id) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        // The method parameter is named emchat_id, but the server receives it under the key
        // emchat_username.
        httpParams.put("emchat_username", emchat_id);
        // This endpoint is shared with UserProfilePresenter, but here the payload is parsed as
        // UserInfoBean rather than UserProfileModel.
        OkGo.<BaseResponse<UserInfoBean>>post(UrlUtils.getUserInfoByEmchat)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<UserInfoBean>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<UserInfoBean> response) {
                        if (null != mView) {
                            mView.onUserInfoSuccess(response.getData());
                        }
                    }
                });
    }
}
