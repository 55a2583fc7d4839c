/*
 * Declares a single-request contract that looks up a user's profile by chat username and hands the
 * model to the view.
 */
package com.dorromex.treevideo.ui.huanxin.contract;

import com.dorromex.treevideo.base.BaseView;
import com.dorromex.treevideo.ui.huanxin.model.UserProfileModel;

/**
 * 用户详情
 **/
public class UserProfileContract {
    public interface View extends BaseView {
        void onGetUserInfoByEmchat(UserProfileModel model);

    }

    public interface Presenter {
        void getUserInfoByEmchat(String emchat_username);
    }
}
