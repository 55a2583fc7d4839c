package com.dorromex.treevideo.helper;

import com.dorromex.treevideo.MyApplication;
import com.dorromex.treevideo.ui.account.UserInfoBean;
import com.dorromex.treevideo.utils.LoginUtils;

/**
 * The signed-in user's nickname and avatar as chat shows them; the nickname is the one chat
 * pushes carry.
 */
public class UserProfileManager {

    private String currentUserAvatar;

    public void updateCurrentUserNickName(String nickname) {
        MyApplication.currentUserNick = nickname == null ? "" : nickname;
    }

    public String getCurrentUserAvatar() {
        return currentUserAvatar;
    }

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }

    /**
     * Takes nickname and avatar from the saved user info.
     */
    public void asyncGetCurrentUserInfo() {
        UserInfoBean user = LoginUtils.getUserInfo();
        if (user != null) {
            updateCurrentUserNickName(user.getNickname());
            setCurrentUserAvatar(user.getAvatar());
        }
    }
}
