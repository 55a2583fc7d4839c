/*
 * Stand-in for the Easemob IM SDK's push manager: the nickname shown in chat pushes.
 */
package com.hyphenate.chat;

public class EMPushManager {

    private String pushNickname;

    public boolean updatePushNickname(String nickname) {
        if (nickname == null || nickname.isEmpty()) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }
}
