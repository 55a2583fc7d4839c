/*
 * Mutable holder for one group's id, avatar, group_emchat_id, name and is_invalid value, all held
 * as Strings behind plain getters and setters with no checks or defaults, so any field left unset
 * reads as null.
 */
package com.hyphenate.easeui.domain;

public class EaseGroupInfo {
    private String groupid;
    private String groupavatar;
    private String group_emchat_id;
    private String groupname;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text.
     */
    private String is_invalid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupavatar() {
        return groupavatar;
    }

    public void setGroupavatar(String groupavatar) {
        this.groupavatar = groupavatar;
    }

    public String getGroup_emchat_id() {
        return group_emchat_id;
    }

    public void setGroup_emchat_id(String group_emchat_id) {
        this.group_emchat_id = group_emchat_id;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getIs_invalid() {
        return is_invalid;
    }

    public void setIs_invalid(String is_invalid) {
        this.is_invalid = is_invalid;
    }
}
