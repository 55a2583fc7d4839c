/*
 * Stand-in for the Easemob IM SDK's EMClient: an in-process chat client with no server. It holds
 * what the chat server would: the accounts (made by the app server; the first login of a name
 * stores its password, later logins must match it), and through its managers the groups, the
 * conversations and messages of every account, contacts, block lists and push settings. One user
 * is logged in at a time; messages sent to another account are kept for it until it logs in.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    static final int INVALID_USER_NAME = 101;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;

    private static final EMClient INSTANCE = new EMClient();
    private final Map<String, String> accounts = new HashMap<String, String>();
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void login(String username, String password, EMCallBack callback) {
        synchronized (this) {
            if (username == null || username.isEmpty()) {
                callback.onError(INVALID_USER_NAME, "invalid user name");
                return;
            }
            String known = accounts.get(username);
            if (password == null || password.isEmpty() || (known != null && !known.equals(password))) {
                callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
                return;
            }
            accounts.put(username, password);
            currentUser = username;
        }
        callback.onSuccess();
    }

    public synchronized void logout(boolean unbindToken) {
        currentUser = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /** The logged-in user; chat calls made while logged out are refused. */
    synchronized String user() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
