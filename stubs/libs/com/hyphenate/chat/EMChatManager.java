/*
 * Stand-in for the Easemob IM SDK's chat manager: conversations kept in memory for the run.
 */
package com.hyphenate.chat;

public class EMChatManager {

    public void loadAllConversations() {
    }
}
