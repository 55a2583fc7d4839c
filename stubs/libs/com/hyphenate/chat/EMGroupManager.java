/*
 * Stand-in for the Easemob IM SDK's group manager: the groups of the in-process chat server. Who
 * may do what: the owner (and admins) manage a group; members of a "member can invite" group may
 * add users too; the owner cannot leave, only dissolve.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In the SDK the synchronous calls here make a network round trip to the chat server. In this stub
 * each call works on the in-memory groups and returns at once. getGroupFromServer reads the same
 * map as getGroup.
 */
public class EMGroupManager {

    static final int GROUP_INVALID_ID = 600;
    static final int GROUP_NOT_JOINED = 602;
    static final int GROUP_PERMISSION_DENIED = 603;

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long nextId = 100000000001L;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Groups live in memory for the run: nothing to load. */
    public void loadAllGroups() {
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        client.user();
        return find(groupId);
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        String owner = client.user();
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, desc, owner, option);
        for (String member : allMembers) {
            if (!group.isMember(member)) {
                group.members.add(member);
            }
        }
        groups.put(group.groupId, group);
        return group;
    }

    public synchronized void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        String user = client.user();
        EMGroup group = find(groupId);
        synchronized (group) {
            boolean memberMayInvite = group.options.style == EMGroupStyle.EMGroupStylePrivateMemberCanInvite
                    && group.isMember(user);
            if (!group.canManage(user) && !memberMayInvite) {
                throw new HyphenateException(GROUP_PERMISSION_DENIED, "permission denied");
            }
            if (group.members.size() + 1 + newMembers.length > group.options.maxUsers) {
                // A full group is reported here with GROUP_PERMISSION_DENIED, whereas the SDK has
                // a separate GROUP_MEMBERS_FULL error code.
                throw new HyphenateException(GROUP_PERMISSION_DENIED, "group is full");
            }
            for (String member : newMembers) {
                if (!group.isMember(member)) {
                    group.members.add(member);
                }
            }
        }
    }

    public synchronized void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = managed(groupId);
        synchronized (group) {
            if (group.owner.equals(username)) {
                throw new HyphenateException(GROUP_PERMISSION_DENIED, "the owner cannot be removed");
            }
            group.members.remove(username);
            group.admins.remove(username);
        }
    }

    public synchronized void blockGroupMessage(String groupId) throws HyphenateException {
        EMGroup group = joined(groupId);
        synchronized (group) {
            group.blockedBy.add(client.user());
        }
    }

    public synchronized void unblockGroupMessage(String groupId) throws HyphenateException {
        EMGroup group = joined(groupId);
        synchronized (group) {
            group.blockedBy.remove(client.user());
        }
    }

    public synchronized void leaveGroup(String groupId) throws HyphenateException {
        String user = client.user();
        EMGroup group = joined(groupId);
        synchronized (group) {
            if (group.owner.equals(user)) {
                throw new HyphenateException(GROUP_PERMISSION_DENIED, "the owner cannot leave the group");
            }
            group.members.remove(user);
            group.admins.remove(user);
        }
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (!group.getOwner().equals(client.user())) {
            throw new HyphenateException(GROUP_PERMISSION_DENIED, "only the owner can dissolve the group");
        }
        groups.remove(groupId);
    }

    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = managed(groupId);
        synchronized (group) {
            group.groupName = changedGroupName;
        }
    }

    public void asyncChangeOwner(final String groupId, final String newOwner, final EMValueCallBack<EMGroup> callback) {
        new Thread(new Runnable() {
            public void run() {
                EMGroup group;
                try {
                    synchronized (EMGroupManager.this) {
                        group = find(groupId);
                        synchronized (group) {
                            if (!group.owner.equals(client.user())) {
                                throw new HyphenateException(GROUP_PERMISSION_DENIED, "only the owner can hand the group over");
                            }
                            if (!group.members.contains(newOwner)) {
                                throw new HyphenateException(GROUP_NOT_JOINED, "the new owner is not a member");
                            }
                            group.members.remove(newOwner);
                            group.admins.remove(newOwner);
                            group.members.add(0, group.owner);
                            group.owner = newOwner;
                        }
                    }
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess(group);
            }
        }).start();
    }

    public void asyncUpdateGroupAnnouncement(final String groupId, final String announcement, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    synchronized (EMGroupManager.this) {
                        EMGroup group = managed(groupId);
                        synchronized (group) {
                            group.announcement = announcement;
                        }
                    }
                } catch (HyphenateException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                    return;
                }
                callback.onSuccess();
            }
        }).start();
    }

    /** Who a group message goes to: everyone in the group, or nobody once it is gone. */
    synchronized List<String> everyone(String groupId) {
        EMGroup group = groups.get(groupId);
        return group == null ? Collections.<String>emptyList() : group.everyone();
    }

    private EMGroup find(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(GROUP_INVALID_ID, "group not found: " + groupId);
        }
        return group;
    }

    private EMGroup joined(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (!group.isMember(client.user())) {
            throw new HyphenateException(GROUP_NOT_JOINED, "not a member of the group");
        }
        return group;
    }

    private EMGroup managed(String groupId) throws HyphenateException {
        EMGroup group = find(groupId);
        if (!group.canManage(client.user())) {
            throw new HyphenateException(GROUP_PERMISSION_DENIED, "permission denied");
        }
        return group;
    }
}
