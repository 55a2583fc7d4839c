/*
 * Stand-in for the Easemob IM SDK's contact manager: each account's contacts and block list.
 * Messages from a blocked user are not delivered; deleting a contact drops the conversation too.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList(client.getCurrentUser()));
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        List<String> list = blackList(client.user());
        if (!list.contains(username)) list.add(username);
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blackList(client.user()).remove(username);
    }

    public void deleteContact(String username) throws HyphenateException {
        client.user();
        client.chatManager().deleteConversation(username, true);
    }

    /** Whether owner has blocked user. */
    synchronized boolean blocks(String owner, String user) {
        return blackList(owner).contains(user);
    }

    private List<String> blackList(String owner) {
        List<String> list = blackLists.get(owner);
        if (list == null) {
            list = new ArrayList<String>();
            if (owner != null) blackLists.put(owner, list);
        }
        return list;
    }
}
