/*
 * Stand-in for the Easemob IM SDK's EMGroup: a chat group as the in-process chat server keeps it.
 * The member list holds everyone but the owner.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {

    final String groupId;
    final EMGroupOptions options;
    String groupName;
    String description;
    String announcement = "";
    String owner;
    final List<String> members = new ArrayList<String>();
    final List<String> admins = new ArrayList<String>();
    final Set<String> blockedBy = new HashSet<String>();

    EMGroup(String groupId, String groupName, String description, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.options = options;
    }

    public String getGroupId() {
        return groupId;
    }

    public synchronized String getGroupName() {
        return groupName;
    }

    public synchronized String getDescription() {
        return description;
    }

    public synchronized String getAnnouncement() {
        return announcement;
    }

    public synchronized String getOwner() {
        return owner;
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<String>(admins);
    }

    /** Whether the logged-in user has blocked this group's messages. */
    public synchronized boolean isMsgBlocked() {
        return blockedBy.contains(EMClient.getInstance().getCurrentUser());
    }

    synchronized boolean isMember(String user) {
        return owner.equals(user) || members.contains(user);
    }

    synchronized boolean canManage(String user) {
        return owner.equals(user) || admins.contains(user);
    }

    /** Everyone in the group: the owner, then the members. */
    synchronized List<String> everyone() {
        List<String> all = new ArrayList<String>();
        all.add(owner);
        all.addAll(members);
        return all;
    }
}
