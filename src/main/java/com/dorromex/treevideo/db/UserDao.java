package com.dorromex.treevideo.db;

import android.content.Context;

import java.util.Map;

/**
 * The signed-in user's chat contacts in the local database.
 */
public class UserDao {

    public UserDao(Context context) {
    }

    /** Contacts by chat user name: their nicknames. */
    public Map<String, String> getContactList() {
        return DemoDBManager.getInstance().getContactList();
    }

    public void deleteContact(String username) {
        DemoDBManager.getInstance().deleteContact(username);
    }
}
