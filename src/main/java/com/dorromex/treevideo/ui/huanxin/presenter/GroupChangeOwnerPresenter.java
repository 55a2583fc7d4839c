/*
 * Sends the two requests behind group ownership transfer: one that makes another chat user the
 * owner of a group, and one that fetches the group's info so its members can be listed. Each
 * request posts the stored login token with form parameters through OkGo. On success, the result
 * is passed to the view given to the constructor. Only the success path is overridden here, so any
 * other outcome is left to JsonCallback.
 */
package com.dorromex.treevideo.ui.huanxin.presenter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dorromex.treevideo.net.BaseResponse;
import com.dorromex.treevideo.net.JsonCallback;
import com.dorromex.treevideo.net.UrlUtils;
import com.dorromex.treevideo.ui.huanxin.contract.GroupChangeOwnerContract;
import com.dorromex.treevideo.ui.huanxin.model.GroupModel;
import com.dorromex.treevideo.utils.PreferencesUtils;
import com.dorromex.treevideo.utils.utilcode.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;

/**
 * 群主转让
 */
public class GroupChangeOwnerPresenter implements GroupChangeOwnerContract.Presenter {
    /**
     * The context is handed to every JsonCallback, and the view receives the results. Both are
     * fixed at construction.
     */
    Context context;
    GroupChangeOwnerContract.View mView;

    public GroupChangeOwnerPresenter(Context context, GroupChangeOwnerContract.View mView) {
        this.context = context;
        this.mView = mView;

    }

    @Override
    public void replaceGroupUid(String group_hx, String emchat_username) {
        HttpParams httpParams = new HttpParams();
        // The token is read from preferences on every call, with an empty string when none is
        // stored, so each request uses the latest saved login.
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        httpParams.put("group_emchat_id", group_hx);
        httpParams.put("emchat_username", emchat_username);
        OkGo.<BaseResponse<Void>>post(UrlUtils.replaceGroupUid)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<Void>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<Void> response) {
                        if (null != mView) {
                            // Only the server's info message is passed on, because the transfer
                            // returns no data payload.
                            mView.onReplaceGroupUid(response.getInfo());
                        }
                    }
                });
    }

    @Override
    public void getMemeberList(String group_hx) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("token", PreferencesUtils.getString(Utils.getApp(), "token", ""));
        httpParams.put("group_emchat_id", group_hx);
        // The member list comes from the same getGroupInfo endpoint that the detail screen uses,
        // and the whole GroupModel is handed to the view.
        OkGo.<BaseResponse<GroupModel>>post(UrlUtils.getGroupInfo)
                .params(httpParams)
                .execute(new JsonCallback<BaseResponse<GroupModel>>(context, false, "") {
                    @Override
                    public void onSuccess(@Nullable BaseResponse<GroupModel> response) {
                        if (null != mView) {
                            mView.onMemeberList(response.getData());
                        }
                    }
                });
    }
}
