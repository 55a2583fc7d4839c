/*
 * Holds a chat user's uid, nickname, avatar and chat user name, with getters only and no setters.
 */
package com.dorromex.treevideo.ui.huanxin.model;

/**
 * A chat user's profile as userInfoByEmchat returns it.
 */
public class UserProfileModel {

    private int uid;
    private String nickname;
    private String avatar;
    private String emchat_username;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getEmchat_username() {
        return emchat_username;
    }
}
