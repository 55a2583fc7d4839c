/*
 * Stand-in for the Easemob IM SDK's group manager: groups kept in memory for the run.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
