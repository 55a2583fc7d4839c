/*
 * Holds a group's member list and its creator's uid, each member carrying a uid, nickname, avatar
 * and chat user name. It has getters only and no setters.
 */
package com.dorromex.treevideo.ui.huanxin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group as getGroupInfo returns it: its members and the uid of the user who created it.
 */
public class GroupModel {

    /**
     * Starts as an empty list rather than null.
     */
    private List<GroupMemberItem> group_members = new ArrayList<>();
    private int group_create_user_id;

    public List<GroupMemberItem> getGroup_members() {
        return group_members;
    }

    public int getGroup_create_user_id() {
        return group_create_user_id;
    }

    public static class GroupMemberItem {
        /**
         * The uid is a String here but an int in UserProfileModel.
         */
        private String uid;
        private String nickname;
        private String avatar;
        private String emchat_username;

        public String getUid() {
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
}
