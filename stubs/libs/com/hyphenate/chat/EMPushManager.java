/*
 * Stand-in for the Easemob IM SDK's push manager: the nickname chat pushes carry and the groups
 * each account gets no pushes from (there is no push server).
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMPushManager {

    private final EMClient client;
    private final Map<String, List<String>> noPushGroups = new HashMap<String, List<String>>();
    private String pushNickname;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public synchronized boolean updatePushNickname(String nickname) {
        if (nickname == null || nickname.isEmpty()) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        String user = client.user();
        List<String> groups = noPushGroups.get(user);
        if (groups == null) {
            groups = new ArrayList<String>();
            noPushGroups.put(user, groups);
        }
        groups.removeAll(groupIds);
        if (noPush) groups.addAll(groupIds);
    }

    public synchronized List<String> getNoPushGroups() {
        List<String> groups = noPushGroups.get(client.getCurrentUser());
        return groups == null ? null : new ArrayList<String>(groups);
    }
}
