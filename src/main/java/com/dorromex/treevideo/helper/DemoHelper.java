package com.dorromex.treevideo.helper;

import com.dorromex.treevideo.MyApplication;
import com.dorromex.treevideo.db.UserDao;

import java.util.Map;

/**
 * The chat session of the signed-in user: its chat user name, profile and contacts (loaded from
 * the local database once per user).
 */
public class DemoHelper {

    private static DemoHelper instance;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;
    private Map<String, String> contactList;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
        contactList = null;
    }

    /** Contacts by chat user name: their nicknames. */
    public synchronized Map<String, String> getContactList() {
        if (contactList == null) {
            contactList = new UserDao(MyApplication.getInstance()).getContactList();
        }
        return contactList;
    }
}
