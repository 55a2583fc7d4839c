package com.dorromex.treevideo.helper;

/**
 * The chat session of the signed-in user: its chat user name and profile.
 */
public class DemoHelper {

    private static DemoHelper instance;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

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
    }
}
