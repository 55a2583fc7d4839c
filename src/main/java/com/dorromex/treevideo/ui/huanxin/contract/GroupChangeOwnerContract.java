/*
 * Declares the view and presenter pair for handing group ownership to another member: the
 * presenter sends the transfer and member-list requests, and the view receives each result through
 * its matching callback.
 */
package com.dorromex.treevideo.ui.huanxin.contract;

import com.dorromex.treevideo.base.BaseView;
import com.dorromex.treevideo.ui.huanxin.model.GroupModel;

/**
 * 群主转让
 **/
public class GroupChangeOwnerContract {
    public interface View extends BaseView {
        void onReplaceGroupUid(String info);

        void onMemeberList(GroupModel model);
    }

    /**
     * Both methods take the group's chat-service id, and replaceGroupUid also takes the new
     * owner's chat username.
     */
    public interface Presenter {
        void replaceGroupUid(String group_hx, String emchat_username);

        void getMemeberList(String group_hx);
    }
}
