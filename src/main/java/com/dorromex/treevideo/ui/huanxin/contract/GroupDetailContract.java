/*
 * Declares the view and presenter pair for the group detail screen, which saves the group logo,
 * loads group info and looks up a member's profile by chat id, each answered by one view callback.
 */
package com.dorromex.treevideo.ui.huanxin.contract;

import com.dorromex.treevideo.base.BaseView;
import com.dorromex.treevideo.ui.account.UserInfoBean;
import com.dorromex.treevideo.ui.huanxin.model.GroupModel;

/**
 * 群详情
 **/
public class GroupDetailContract {
    public interface View extends BaseView {
        void onSaveGroupInfo(String info);

        void onGetGroupInfo(GroupModel model);

        void onUserInfoSuccess(UserInfoBean userInfoBean);
    }

    public interface Presenter {
        /**
         * Only the logo is sent to be saved; no other group field passes through this call.
         */
        void saveGroupInfo(String group_hx, String group_logo);

        void getGroupInfo(String group_hx);

        void getUserInfoByEMid(String emchat_id);
    }
}
